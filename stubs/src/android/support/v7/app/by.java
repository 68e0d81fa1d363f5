// Stand-in for the media router's MediaRouteDialogFactory under its obfuscated name
// (android.support.v7.app.by); the real-named class holds the members.
package android.support.v7.app;

public class by extends MediaRouteDialogFactory {
}
