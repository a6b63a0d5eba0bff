/*
 * An empty class with no fields or methods.
 */
package com.belrilio.youjiankang.domain.remote;

public class Coupon {
}
