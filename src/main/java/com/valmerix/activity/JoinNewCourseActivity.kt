package com.valmerix.activity

import androidx.appcompat.app.AppCompatActivity

/** Opens where a user without a course joins one; its content is not part of this code. */
class JoinNewCourseActivity : AppCompatActivity()
