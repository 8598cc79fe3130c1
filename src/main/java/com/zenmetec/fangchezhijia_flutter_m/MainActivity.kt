/*
 * Provides an Android activity hosting Flutter content, adding nothing to FlutterActivity's
 * inherited behavior.
 */
package com.zenmetec.fangchezhijia_flutter_m

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity() {
}
