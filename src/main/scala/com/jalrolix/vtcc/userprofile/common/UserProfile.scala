/*
 * Immutable profile record keyed by a Long msisdn, carrying location, demographic and Float usage
 * fields.
 */
package com.jalrolix.vtcc.userprofile.common

/**
 * Callers passing these fourteen fields by position must keep this exact order.
 */
case class UserProfile(msisdn : Long, location_home_district: String, location_home_province: String, rangeAge: String, cdr_active_days: Float, isDcom: String, name: String, fbName: String, fbID: String, gender: String, cdr_internal_call_in: Float,
                       cdr_internal_call_out: Float, cdr_num_sms_inte: Float, cdr_num_sms_out: Float) extends Serializable
