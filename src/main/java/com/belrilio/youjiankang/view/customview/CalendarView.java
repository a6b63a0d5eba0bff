/*
 * Declares an empty public class with no fields or methods.
 */
package com.belrilio.youjiankang.view.customview;

public class CalendarView {
}
