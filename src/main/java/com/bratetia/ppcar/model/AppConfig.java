package com.bratetia.ppcar.model;

/**
 * Process-wide settings object; it inherits BaseRecord fields such as code and phone, which
 * isValid reads.
 */
public class AppConfig extends BaseRecord {
    static AppConfig instance = null;
    boolean dirty;
    boolean notifyEnabled = true;
    boolean locked = false;
    String token = "";
    boolean visible = false;

    /**
     * Created lazily on first call; the private constructor keeps this the only way to get an
     * instance.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private AppConfig() {
    }

    public void setToken(String val) {
        this.token = val;
    }

    public void setNotifyEnabled(boolean val) {
        this.notifyEnabled = val;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean val) {
        this.locked = val;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean val) {
        this.visible = val;
    }

    public String getToken() {
        return this.token;
    }

    public void setDirty(boolean val) {
        this.dirty = val;
    }

    // true when code or phone is missing
    public boolean isValid() {
        return this.code == null || this.code.length() == 0 || this.phone == null || this.phone.length() == 0;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Runs the BaseRecord reset first, then restores the defaults declared here, with dirty ending
     * false.
     */
    @Override
    public void reset() {
        super.reset();
        this.notifyEnabled = true;
        this.notifyEnabled = true;
        this.locked = false;
        this.token = "";
        this.visible = false;
        this.dirty = false;
    }
}
