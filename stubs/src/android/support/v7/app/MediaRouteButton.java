// Stand-in for the media router's MediaRouteButton: a plain View. A click with a Cast route
// selected shows the controller dialog from the dialog factory; otherwise it stands for the route
// chooser and selects the receiver that matches the route selector.
package android.support.v7.app;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    private MediaRouteSelector selector;
    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setContentDescription("Cast");
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        dialogFactory = factory;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        MediaRouter router = MediaRouter.getInstance(getContext());
        if (router.getSelectedRoute() != router.getDefaultRoute()) {
            dialogFactory.onCreateControllerDialogFragment().onCreateControllerDialog(getContext(), null).show();
            return true;
        }
        MediaRouter.RouteInfo route = router.findRoute(selector);
        if (route != null) {
            router.selectRoute(route);
        }
        return true;
    }
}
