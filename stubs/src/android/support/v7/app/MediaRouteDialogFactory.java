// Stand-in for the media router's MediaRouteDialogFactory (also named android.support.v7.app.by
// by the obfuscated callers, which extends this class).
package android.support.v7.app;

public class MediaRouteDialogFactory {
    public MediaRouteDialogFactory() {
    }

    /** onCreateControllerDialogFragment */
    public bx c() {
        return new bx();
    }
}
