package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import com.zenmero.smartscan.R

/** A ListItemsContent row's action: hands the row's item to [action] (kind 1: the row's click, 2: its icon button). */
class ItemAction(private val action: (String) -> Unit, private val item: String, kind: Int) : () -> Unit {
    override fun invoke() = action(item)
}

/** The icon of a ListItemsContent row's trailing button: removes the row's item. */
object ItemListIcons {
    @JvmField val actionIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, stringResource(R.string.remove_action)) }
}

/** The leading icon of a SuggestionItem row. */
object IconSet {
    @JvmStatic fun itemIcon(): ImageVector = Icons.Default.Search
}

/** A SuggestionItem row's click: hands the suggestion's text to [action]. */
class SuggestionClick(private val action: (String) -> Unit, private val text: AnnotatedString) : () -> Unit {
    override fun invoke() = action(text.text)
}

/** A SuggestionItem row's text slot (kind 0): shows the suggestion with its highlighted prefix. */
class AnnotatedTextContent(kind: Int, text: AnnotatedString) : (Composer, Int) -> Unit {
    private val content: @Composable () -> Unit = { Text(text) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed)
}
