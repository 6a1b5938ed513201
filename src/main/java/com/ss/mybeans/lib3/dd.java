/*
 * Empty class with no members, state or behaviour.
 */
package com.ss.mybeans.lib3;

public class dd {
}
