package com.valmerix.constant

object AppConstants {
    /** How often the exit popup has shown; past three, back simply closes the screen. */
    var exitPopupCount = 0
    var ER_CarrierName = ""
    var ER_CountryCode = ""
    /** When on, sign-up hands the form to JoinNewCourseActivity instead of calling signUp. */
    var signUpOnJoinCourse = false
}
