/*
 * Declares each setting with a kind, a default and a float range, through three short constructors
 * that all fill the same five fields. Config's constructor walks ALL_KEYS and builds one value
 * object per key from these fields, storing it at the key's ordinal. Config's preset copy consults
 * isHardware to decide which keys it may overwrite.
 */
package com.dradanex;

/**
 * Every setting of the fluid simulation. Each key knows its kind, its default and, for floats, its
 * range. Runs such as COLOR_ACTIVE0..5 must stay consecutive, because pages address them as a
 * start ordinal + i.
 */
public enum ConfigKey {
    // Colors
    COLOR_OPTION(Kind.INT, 1),
    /**
     * Float keys pass default, min and max; FloatValue maps the range onto 0..100, so 0.8 in 0..1
     * reads as 80 percent.
     */
    RANDOM_SATURATION(0.8f, 0f, 1f),
    COLOR_ACTIVE0(true), COLOR_ACTIVE1(true), COLOR_ACTIVE2(true),
    COLOR_ACTIVE3(false), COLOR_ACTIVE4(false), COLOR_ACTIVE5(false),
    /**
     * Colours carry an ARGB int default; Config stores COLOR keys, like INT keys, in an IntValue.
     */
    COLOR0(Kind.COLOR, 0xFFFF4040), COLOR1(Kind.COLOR, 0xFF40FF40), COLOR2(Kind.COLOR, 0xFF4040FF),
    COLOR3(Kind.COLOR, 0xFFFFFF40), COLOR4(Kind.COLOR, 0xFF40FFFF), COLOR5(Kind.COLOR, 0xFFFF40FF),
    DCOLOR_ACTIVE0(true), DCOLOR_ACTIVE1(true), DCOLOR_ACTIVE2(false),
    DCOLOR0(Kind.COLOR, 0xFF20C0FF), DCOLOR1(Kind.COLOR, 0xFFFF8020), DCOLOR2(Kind.COLOR, 0xFF80FF20),
    BACKGROUND_COLOR(Kind.COLOR, 0xFF000000),
    MULTI_COLOR_DOUBLE(false),
    MULTI_COLOR0(Kind.COLOR, 0xFF000000),
    MULTI_COLOR1(Kind.COLOR, 0xFF400000), MULTI_COLOR2(Kind.COLOR, 0xFFC02000),
    MULTI_COLOR3(Kind.COLOR, 0xFFFF8000), MULTI_COLOR4(Kind.COLOR, 0xFFFFFF80),
    MULTI_COLOR5(Kind.COLOR, 0xFF000040), MULTI_COLOR6(Kind.COLOR, 0xFF0020C0),
    MULTI_COLOR7(Kind.COLOR, 0xFF0080FF), MULTI_COLOR8(Kind.COLOR, 0xFF80FFFF),
    CARTOON_COLORS(false),
    MAGIC_PALETTE_G(0.5f, 0f, 1f),
    MAGIC_PALETTE_B(0.5f, 0f, 1f),
    MAGIC_PALETTE_BASE_SHIFT(0f, 0f, 1f),
    MAGIC_PALETTE_BASE_SHIFT_SPEED(0.2f, 0f, 1f),
    MAGIC_PALETTE_BLACK_BACKGR(false),
    COLOR_CHANGE(Kind.INT, 0),
    INVERT_COLORS(false),
    OVERBRIGHT_COLORS(false),

    // Background image
    USER_IMAGE_ENABLED(false),
    USER_IMAGE_CUSTOM_SELECTED(false),
    USER_IMAGE_PREDEF_ID(Kind.INT, 0),
    USER_IMAGE_SCREEN_FIT_MODE(Kind.INT, 0),
    USER_IMAGE_MODE(Kind.INT, 0),
    USER_IMAGE_INTENSITY(0.5f, 0f, 1f),
    USER_IMAGE_DISTORTION(0.3f, 0f, 1f),
    USER_IMAGE_INTENSITY_PAINT(0.5f, 0f, 1f),
    USER_IMAGE_RESET_RATE(0.2f, 0f, 1f),

    // Fluid
    PAINT_ENABLED(true),
    FLUID_AMOUNT(0.5f, 0f, 1f),
    FLUID_LIFE_TIME(0.5f, 0f, 1f),
    PARTICLES_ENABLED(false),
    PARTICLES_MODE(Kind.INT, 0),
    PARTICLES_SHAPE(Kind.INT, 0),
    PARTICLES_TRAIL_LENGTH(0.5f, 0f, 1f),
    PARTICLES_PER_SEC(0.5f, 0f, 1f),
    /**
     * With range 0.5..10, the default 3 reads as round(2.5 * 100 / 9.5) = 26 percent.
     */
    PARTICLES_LIFE_TIME_SEC(3f, 0.5f, 10f),
    PARTICLES_SIZE(0.5f, 0f, 1f),
    PARTICLES_INTENSITY(0.5f, 0f, 1f),
    PARTICLES_SMOOTHNESS(0.5f, 0f, 1f),
    PARTICLES_MIXING_MODE(Kind.INT, 0),

    // Effects
    PE_EDGE(false),
    PE_EDGE_INTENSITY(0.5f, 0f, 1f),
    PE_SCATTER(false),
    PE_SCATTER_INTENSITY(0.5f, 0f, 1f),
    PE_SCATTER_TYPE(Kind.INT, 0),
    PE_MOTION_BLUR(false),
    PE_MOTION_BLUR_INTENSITY(0.5f, 0f, 1f),
    PE_MULTIIMAGE(false),
    PE_MULTIIMAGE_INTENSITY(0.5f, 0f, 1f),
    PE_MULTIIMAGE_COLORING(false),
    PE_MIRROR(false),
    PE_MIRROR_TYPE(Kind.INT, 0),
    PE_MIRROR_COLORING(false),
    SHADING_ENABLED(false),
    SHADING_MODE(Kind.INT, 0),
    SHADING_BASIC_INTENSITY(0.5f, 0f, 1f),
    SHADING_BUMPINESS(0.5f, 0f, 1f),
    SHADING_FLUID_BRIGHTNESS(0.5f, 0f, 1f),
    SHADING_SPECULAR(0.5f, 0f, 1f),
    /**
     * Default 16 in 1..64 reads as round(15 * 100 / 63) = 24 percent.
     */
    SHADING_SPEC_POWER(16f, 1f, 64f),
    SHADING_SPEC_ONLY_GLOW(false),
    GLOW(false),
    GLOW_LEVEL_STRENGTH0(0.5f, 0f, 1f),
    GLOW_LEVEL_STRENGTH1(0.5f, 0f, 1f),
    GLOW_LEVEL_STRENGTH2(0.5f, 0f, 1f),
    GLOW_THRESHOLD(0.3f, 0f, 1f),
    SHADOW_SOURCE(false),
    SHADOW_INTENSITY(0.5f, 0f, 1f),
    SHADOW_FALLOFF_LENGTH(0.5f, 0f, 1f),
    SHADOW_SELF(false),
    SHADOW_INVERSE(false),
    LIGHT_SOURCE(false),
    LIGHT_INTENSITY(0.5f, 0f, 1f),
    LIGHT_RADIUS(0.5f, 0f, 1f),
    LIGHT_COLOR(Kind.COLOR, 0xFFFFFFFF),
    LIGHT_SOURCE_POSX(0.5f, 0f, 1f),
    LIGHT_SOURCE_POSY(0.5f, 0f, 1f),
    LIGHT_SOURCE_SPEED(0.2f, 0f, 1f),
    USE_DETAIL_TEXTURE(false),
    DETAIL_TEXTURE(Kind.INT, 0),
    DETAIL_UV_SCALE(1f, 0.25f, 4f),

    // Input
    INPUT_SWIPE_MODE(Kind.INT, 0),
    FORCE(0.5f, 0f, 1f),
    INPUT_SIZE(0.5f, 0f, 1f),
    INPUT_SWIPE_CONSTANT(false),
    NUM_SOURCES(Kind.INT, 0),
    SOURCE_SPEED(0.5f, 0f, 1f),
    FLASH_ENABLED(false),
    FLASH_FREQUENCY(0.5f, 0f, 1f),
    AUTO_ON_RESUME(false),
    RANDOMIZE_ON_RESUME(false),

    // Simulation; the three quality keys are hardware keys
    GPU_ANIMATION(Kind.INT, 3),
    QUALITY_BASE_VALUE(Kind.INT, 1),
    EFFECTS_QUALITY(Kind.INT, 1),
    FLUID_TYPE(Kind.INT, 0),
    SIM_SPEED(1f, 0.1f, 2f),
    VEL_LIFE_TIME(0.5f, 0f, 1f),
    SWIRLINESS(0.3f, 0f, 1f),
    VEL_NOISE(0f, 0f, 1f),
    /**
     * The range straddles zero, so the default 0 sits at 50 percent, not 0.
     */
    GRAVITY(0f, -1f, 1f),
    BORDER_MODE(Kind.INT, 0);

    /**
     * Config builds a BoolValue for BOOL, a FloatValue for FLOAT and an IntValue for any other
     * kind.
     */
    public enum Kind { BOOL, INT, COLOR, FLOAT }

    /**
     * Config sizes its value array by this array and indexes it by ordinal. Inserting or
     * reordering keys therefore shifts where every later value lives and what getBool(int)
     * resolves to.
     */
    public static final ConfigKey[] ALL_KEYS = values();

    public final Kind kind;
    public final int defaultInt;
    public final float defaultFloat, min, max;

    /**
     * A boolean default is kept as 1 or 0 in defaultInt; Config reads any nonzero value as true.
     */
    ConfigKey(boolean defaultValue) {
        this(Kind.BOOL, defaultValue ? 1 : 0, 0f, 0f, 1f);
    }

    /**
     * Integer and colour keys leave the float fields at zero.
     */
    ConfigKey(Kind kind, int defaultValue) {
        this(kind, defaultValue, 0f, 0f, 0f);
    }

    /**
     * Float keys leave defaultInt at 0; only defaultFloat, min and max matter for them.
     */
    ConfigKey(float defaultValue, float min, float max) {
        this(Kind.FLOAT, 0, defaultValue, min, max);
    }

    ConfigKey(Kind kind, int defaultInt, float defaultFloat, float min, float max) {
        this.kind = kind;
        this.defaultInt = defaultInt;
        this.defaultFloat = defaultFloat;
        this.min = min;
        this.max = max;
    }

    /**
     * Hardware keys follow the device, not the look, so presets leave them as they are.
     */
    public boolean isHardware() {
        // Config.copyValuesFromNoHW skips the keys for which this is true, along with
        // RANDOMIZE_ON_RESUME, when copying from another Config.
        return this == GPU_ANIMATION || this == QUALITY_BASE_VALUE || this == EFFECTS_QUALITY;
    }
}
