// Stand-in for the EasyPermissions library (pub.devrel.easypermissions); the served 3.0.0 needs
// AndroidX, which this support-library app can't use. Written from this app's callers.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method to run again, by EasyPermissions.onRequestPermissionsResult, once every
 * permission asked for with this request code has been granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    int value();
}
