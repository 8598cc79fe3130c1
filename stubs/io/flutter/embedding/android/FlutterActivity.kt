// Stand-in for Flutter's FlutterActivity: a plain Activity; no Flutter engine here.
package io.flutter.embedding.android

import android.app.Activity

open class FlutterActivity : Activity()
