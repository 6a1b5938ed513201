/*
 * Declares no fields, so an instance holds no data; it is Serializable.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

public class City implements Serializable {

}
