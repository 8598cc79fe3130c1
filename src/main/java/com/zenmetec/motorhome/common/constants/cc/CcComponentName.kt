/*
 * Component name constants, one for each of the community, mall, travel, mine and agent modules;
 * each value equals its constant's name.
 */
package com.zenmetec.motorhome.common.constants.cc

object CcComponentName {

    /**
     * community
     */
    const val COMPONENT_COMMUNITY = "COMPONENT_COMMUNITY"

    /**
     * mall
     */
    const val COMPONENT_MALL = "COMPONENT_MALL"

    /**
     * travel
     */
    const val COMPONENT_MOTORHOME = "COMPONENT_MOTORHOME"

    /**
     * mine
     */
    const val COMPONENT_MINE = "COMPONENT_MINE"

    /**
     * agent
     */
    const val COMPONENT_AGENT = "COMPONENT_AGENT"

}
