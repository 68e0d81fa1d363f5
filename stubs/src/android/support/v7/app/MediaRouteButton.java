// Stand-in for the media router's MediaRouteButton: a plain View. A click with a Cast route
// selected shows the controller dialog from the dialog factory; otherwise it stands for the route
// chooser and selects the receiver that matches the route selector.
package android.support.v7.app;

import android.content.Context;
import android.support.v7.c.ah;
import android.support.v7.c.o;
import android.support.v7.c.r;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    private o selector;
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

    public void setRouteSelector(o selector) {
        this.selector = selector;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        dialogFactory = factory;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        r router = r.a(getContext());
        if (router.getSelectedRoute() != router.b()) {
            dialogFactory.c().a(getContext(), null).show();
            return true;
        }
        ah route = router.findRoute(selector);
        if (route != null) {
            router.a(route);
        }
        return true;
    }
}
