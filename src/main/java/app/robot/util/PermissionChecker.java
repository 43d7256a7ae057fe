/*
 * Declares an empty class with no fields or methods.
 */
package app.robot.util;

public class PermissionChecker {
}
