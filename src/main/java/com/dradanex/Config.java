package com.dradanex;

import android.graphics.Bitmap;

/**
 * One full set of settings, a value object per ConfigKey. Pages and binders hold these value
 * objects, so a value written through one is seen by every other holder.
 */
public class Config {
    public static class IntValue {
        public int value;
    }

    public static class BoolValue {
        public boolean value;
    }

    public static class FloatValue {
        private float value;
        private final float min, max;

        FloatValue(float value, float min, float max) {
            this.value = value;
            this.min = min;
            this.max = max;
        }

        public float getValue() { return value; }
        public void setValue(float value) { this.value = value; }
        public float getMin() { return min; }
        public float getMax() { return max; }

        /**
         * Position in the range as 0..100: min gives 0 and max gives 100.
         */
        public int getPercent() {
            return Math.round((value - min) * 100f / (max - min));
        }

        public void setPercent(int percent) {
            value = min + (max - min) * percent / 100f;
        }
    }

    /**
     * The user image now chosen. The loaders set it; whoever shows it takes it with getBitmap
     * and then releases it.
     */
    public static class UserImage {
        private Bitmap bitmap;

        public Bitmap getBitmap() { return bitmap; }
        public void set(Bitmap bitmap) { this.bitmap = bitmap; }
        public void release() { bitmap = null; }
    }

    /** The app's live settings. */
    public static Config Current;

    public boolean ReloadRequired = false;
    public boolean ReloadRequiredPreview = false;
    public boolean JustChangedUserImage = false;
    public final UserImage UImage = new UserImage();

    private final Object[] values = new Object[ConfigKey.ALL_KEYS.length];

    public Config() {
        for (ConfigKey key : ConfigKey.ALL_KEYS) {
            switch (key.kind) {
                case BOOL:
                    BoolValue b = new BoolValue();
                    b.value = key.defaultInt != 0;
                    values[key.ordinal()] = b;
                    break;
                case FLOAT:
                    values[key.ordinal()] = new FloatValue(key.defaultFloat, key.min, key.max);
                    break;
                default:
                    IntValue i = new IntValue();
                    i.value = key.defaultInt;
                    values[key.ordinal()] = i;
            }
        }
    }

    public IntValue getIntVal(ConfigKey key) { return (IntValue) values[key.ordinal()]; }
    public FloatValue getFloatVal(ConfigKey key) { return (FloatValue) values[key.ordinal()]; }
    public BoolValue getBoolVal(ConfigKey key) { return (BoolValue) values[key.ordinal()]; }

    public int getInt(ConfigKey key) { return getIntVal(key).value; }
    public void setInt(ConfigKey key, int value) { getIntVal(key).value = value; }
    public boolean getBool(ConfigKey key) { return getBoolVal(key).value; }
    public boolean getBool(int ordinal) { return getBool(ConfigKey.ALL_KEYS[ordinal]); }
    public void setBool(ConfigKey key, boolean value) { getBoolVal(key).value = value; }

    public void markJustChangedUserImage() {
        JustChangedUserImage = true;
    }

    public void copyValuesFrom(Config other) {
        for (ConfigKey key : ConfigKey.ALL_KEYS) copyValue(other, key);
    }

    /**
     * Copies every value but the hardware keys and the user's randomize-on-resume choice, which
     * no preset carries.
     */
    public void copyValuesFromNoHW(Config other) {
        for (ConfigKey key : ConfigKey.ALL_KEYS) {
            if (!key.isHardware() && key != ConfigKey.RANDOMIZE_ON_RESUME) copyValue(other, key);
        }
    }

    private void copyValue(Config other, ConfigKey key) {
        switch (key.kind) {
            case BOOL: setBool(key, other.getBool(key)); break;
            case FLOAT: getFloatVal(key).setValue(other.getFloatVal(key).getValue()); break;
            default: setInt(key, other.getInt(key));
        }
    }
}
