/*
 * Stand-in for com.incors.plaf.alloy.AlloyLookAndFeel, the commercial "Alloy" look and feel
 * by Incors, which no package registry serves. It is only a plain Metal look and feel under
 * the Alloy name; setProperty keeps the value (e.g. "alloy.theme" = "glass") and nothing
 * else reads it.
 */
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;

    private static final Properties PROPERTIES = new Properties();

    /** Keeps a look and feel setting, such as "alloy.theme". */
    public static void setProperty(String key, String value) {
        PROPERTIES.setProperty(key, value);
    }

    @Override
    public String getName() {
        return "Alloy";
    }

    @Override
    public String getID() {
        return "Alloy";
    }

    @Override
    public String getDescription() {
        return "Stand-in for the Alloy look and feel (Metal underneath)";
    }
}
