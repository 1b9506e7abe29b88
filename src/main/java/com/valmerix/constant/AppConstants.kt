package com.valmerix.constant

object AppConstants {
    /** The exit-popup experiment that this install is in; past three, back simply closes the screen. */
    var experimentNo = 0
    var carrierName = ""
    var countryCode = ""
    /** When on, sign-up hands the form to JoinNewCourseActivity instead of calling signUp. */
    var signUpOnJoinCourse = false
}
