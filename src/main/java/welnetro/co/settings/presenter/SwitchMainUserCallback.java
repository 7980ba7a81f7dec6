/*
 * Callback interface with one no-argument method, handed along when switching to another logged-in
 * user.
 */
package welnetro.co.settings.presenter;

public interface SwitchMainUserCallback {
    void onUserSwitched();
}
