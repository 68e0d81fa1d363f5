// Stand-in for the media router's MediaRouter.Callback (obfuscated as android.support.v7.c.t).
package android.support.v7.c;

public abstract class t {
    /** onRouteAdded */
    public void a(r router, ah route) {
    }

    /** onRouteRemoved */
    public void b(r router, ah route) {
    }

    /** onRouteSelected */
    public void d(r router, ah route) {
    }

    /** onRouteUnselected */
    public void e(r router, ah route) {
    }
}
