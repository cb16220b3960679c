/*
 * Callback pair for login state: onLogIn on login, onLogOut on logout.
 */
package listener;

public interface LoginStateListener {
   void onLogIn();

   void onLogOut();
}
