/*
 * Navigation actions for screens: go back, or open a route given as a string.
 */
package app.alarm;

public interface Navigator {
    void back();

    void navigateTo(String route);
}
