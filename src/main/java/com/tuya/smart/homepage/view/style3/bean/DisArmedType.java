/*
 * Declares two enum constants with no fields, constructors or methods.
 */
package com.tuya.smart.homepage.view.style3.bean;

public enum DisArmedType {
    DISARMED,
    DISARMED_UPGRADE,
}
