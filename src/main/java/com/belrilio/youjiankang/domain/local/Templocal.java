/*
 * Declares an empty class with no fields or methods.
 */
package com.belrilio.youjiankang.domain.local;

public class Templocal {
}
