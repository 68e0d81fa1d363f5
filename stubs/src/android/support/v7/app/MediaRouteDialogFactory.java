// Stand-in for the media router's MediaRouteDialogFactory.
package android.support.v7.app;

public class MediaRouteDialogFactory {
    public MediaRouteDialogFactory() {
    }

    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MediaRouteControllerDialogFragment();
    }
}
