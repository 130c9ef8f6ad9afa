/** Stand-in for Multiverse-Core's MultiverseWorld. */
package com.onarandombox.MultiverseCore.api;

public class MultiverseWorld {

    private final String name;
    private String alias;

    public MultiverseWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The alias, or the name while none is set. */
    public String getAlias() {
        return alias == null || alias.isEmpty() ? name : alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
