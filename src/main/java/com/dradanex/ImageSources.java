/*
 * Describes the presets and the predefined background images as fixed entries in two lists. Each
 * entry's title is a copy of its name. Its state follows from its availability when it is built:
 * FREE gives UNLOCKED and anything else gives LOCKED. Because every field is final, an entry's
 * state never changes after that. Lookup by name searches presets only. ConfigLoader reaches both
 * lists by position: a preset through its index, and a predefined image through the
 * USER_IMAGE_PREDEF_ID setting.
 */
package com.dradanex;

import java.util.Arrays;
import java.util.List;

/**
 * One preset or predefined background image. A preset's settings are in
 * assets/presets/<name without spaces>.txt.
 */
public class ImageSources {
    /**
     * The constructor treats UNLOCKABLE and FULL_VERSION alike, making both LOCKED. Any difference
     * between them lies with the code that reads availability.
     */
    public enum Availability { FREE, UNLOCKABLE, FULL_VERSION }
    public enum State { LOCKED, UNLOCKED }

    /**
     * The name is the lookup key, and with its whitespace removed it is the asset file name. For
     * example, "Super Smoke" becomes presets/SuperSmoke.txt.
     */
    public final String name;
    /**
     * Always equal to name, since the only constructor copies it.
     */
    public final String title;
    public final Availability availability;
    /**
     * This is fixed at construction; an unlock cannot be recorded on the entry itself.
     */
    public final State state;

    /**
     * The constructor is package-private, so entries can only be created from this package.
     */
    ImageSources(String name, Availability availability) {
        this.name = name;
        this.title = name;
        this.availability = availability;
        this.state = availability == Availability.FREE ? State.UNLOCKED : State.LOCKED;
    }

    /** The presets, in the order of the Presets page. */
    public static final List<ImageSources> presets = Arrays.asList(
            new ImageSources("Super Smoke", Availability.FREE),
            new ImageSources("Slick Slime", Availability.FREE),
            new ImageSources("Wonderful Waves", Availability.FREE),
            new ImageSources("Freaky Flames", Availability.UNLOCKABLE),
            new ImageSources("Fantastic Filaments", Availability.FREE),
            new ImageSources("Tiny Trinkets", Availability.UNLOCKABLE),
            new ImageSources("Dancing Dna", Availability.FULL_VERSION),
            new ImageSources("Gleeful Glimmers", Availability.FREE),
            new ImageSources("Super Slime", Availability.UNLOCKABLE),
            new ImageSources("Cosmic Chaos", Availability.FULL_VERSION),
            new ImageSources("Kitty Kat", Availability.UNLOCKABLE),
            new ImageSources("Abstract Adventure", Availability.FULL_VERSION),
            new ImageSources("Kinetic Kaleidoscope", Availability.UNLOCKABLE),
            new ImageSources("Elusive Emotion", Availability.FULL_VERSION),
            new ImageSources("Fantastic Fluid", Availability.FREE),
            new ImageSources("Formidable Force", Availability.UNLOCKABLE),
            new ImageSources("Crazy Crayons", Availability.FULL_VERSION),
            new ImageSources("Delightful Daydreaming", Availability.UNLOCKABLE),
            new ImageSources("Swarming Snippets", Availability.FULL_VERSION),
            new ImageSources("Playful Plasma", Availability.UNLOCKABLE),
            new ImageSources("Exotic Energy", Availability.FULL_VERSION),
            new ImageSources("Blinding Bliss", Availability.UNLOCKABLE),
            new ImageSources("Fire and Flame", Availability.FULL_VERSION),
            new ImageSources("Electrifying Experience", Availability.UNLOCKABLE),
            new ImageSources("Magic Marker", Availability.FULL_VERSION),
            new ImageSources("Complex Cells", Availability.UNLOCKABLE),
            new ImageSources("Strange Substance", Availability.FULL_VERSION),
            new ImageSources("Fantasy Fireworks", Availability.UNLOCKABLE),
            new ImageSources("Impressionist Image", Availability.FULL_VERSION),
            new ImageSources("Jittery Jello", Availability.UNLOCKABLE),
            new ImageSources("Molten Metal", Availability.FULL_VERSION),
            new ImageSources("Magic Mirror", Availability.UNLOCKABLE),
            new ImageSources("Wobbly World", Availability.FULL_VERSION),
            new ImageSources("Freaky Fun", Availability.UNLOCKABLE),
            new ImageSources("Dashy Dots", Availability.FULL_VERSION),
            new ImageSources("Silky Smooth", Availability.FULL_VERSION));

    /** The predefined background images. */
    public static final List<ImageSources> PREDEF = Arrays.asList(
            new ImageSources("Night Sky", Availability.FREE),
            new ImageSources("Deep Sea", Availability.FREE),
            new ImageSources("Sunset", Availability.FREE),
            new ImageSources("Forest", Availability.FREE));

    /** The preset's position in presets, or -1 for an unknown name. */
    public static int indexOfPreset(String name) {
        // This is a linear scan in list order, and the first match wins. Names must match exactly,
        // case and spaces included, so "SuperSmoke" or "super smoke" gives -1.
        for (int i = 0; i < presets.size(); i++) {
            if (presets.get(i).name.equals(name)) return i;
        }
        // A null name also ends here, because equals(null) is false for every entry.
        return -1;
    }

    /**
     * Only presets are searched, so a predefined image name such as "Forest" gives null here.
     */
    public static ImageSources fromName(String name) {
        int index = indexOfPreset(name);
        return index < 0 ? null : presets.get(index);
    }
}
