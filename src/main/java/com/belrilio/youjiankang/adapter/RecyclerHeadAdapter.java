package com.belrilio.youjiankang.adapter;

/**
 * Header adapter type of NewReportDetail2Activity. That screen only declares a field of this type
 * and never creates or calls it, so the type carries no members.
 */
public class RecyclerHeadAdapter {
}
