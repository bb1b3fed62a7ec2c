package theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The app's Compose theme: its screens are drawn on the white background. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color.White)) { content() }
}
