// Stand-in for UpdateAppUtils' settings (the library is not served).
package model;

public class UpdateConfig {
    /** A forced update has no cancel button and cannot be dismissed. */
    public boolean force;
    /** Show the dialog on every check, not only once per version. */
    public boolean alwaysShow;

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }
}
