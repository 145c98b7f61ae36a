/*
 * Holds the state for a concept's item list and applies user actions to it. One MutableStateFlow
 * of Response serves as both the writable and the exposed state, and each change goes through a
 * read, copy and compareAndSet retry loop. The sort key is restored from SharedPreferences at
 * construction and written back on each SetKeyAction. It is matched against the four options from
 * buildSortOptions by the key's toString.
 */
package unnamed;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenmero.smartscan.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ConceptItemsViewModel extends AndroidViewModel {
    public final ConceptRepository conceptRepository;
    public final MediaMetadataDao mediaMetadataDao;
    public final SharedPreferences preferences;
    public final MutableStateFlow<Response> mutableState;
    public final MutableStateFlow<Response> uiState;
    public final Channel<VisibilityResult> eventChannel;
    public final Flow<VisibilityResult> eventFlow;
    public final Flow<androidx.paging.PagingData<MediaItem>> pagedItems;

    public ConceptItemsViewModel(Application application, ConceptRepository conceptRepository, MediaMetadataDao mediaMetadataDao, SharedPreferences preferences) {
        super(application);
        
        this.conceptRepository = conceptRepository;
        this.mediaMetadataDao = mediaMetadataDao;
        this.preferences = preferences;

        // Starts with no row or item, a ScopeKey(null, null, false) and a DateKey(false) sort; the
        // loop below replaces the sort from preferences.
        MutableStateFlow<Response> mutableStateFlow = StateFlowKt.MutableStateFlow(new Response(null, new ScopeKey(null, null, false), new DateKey(false), null));
        this.mutableState = mutableStateFlow;
        // Both fields hold the same flow object, so a write through mutableState is what
        // collectors of uiState see.
        this.uiState = mutableStateFlow;

        // Capacity 0 with SUSPEND makes a rendezvous channel: a sender waits until a collector
        // takes the event, and receiveAsFlow gives each event to one collector.
        Channel<VisibilityResult> channel = ChannelKt.Channel(0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
        this.eventChannel = channel;
        this.eventFlow = FlowKt.receiveAsFlow(channel);

        // Called after the state flow and channel are assigned, so anything it reads from this is
        // already set.
        this.pagedItems = ConceptItemsKt.pagedItems(this);

        // Load saved sort preference
        Response current;
        Response result;
        Key resolved;
        // If another writer changes the state between getValue and compareAndSet, the loop repeats
        // with the newer state.
        do {
            current = this.uiState.getValue();
            // The preference holds a sort key's toString, as written by dispatchAction.
            String savedSort = this.preferences.getString("SORT_BY_CONCEPT_ITEMS", "");
            if (savedSort == null) {
                savedSort = "";
            }
            Iterator iterator = buildSortOptions().iterator();
            Object match = null;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object option = iterator.next();
                // Text equal to new SimilarityKey(true).toString() selects the
                // similarity-ascending option.
                if (Objects.equals(((Pair)option).getSecond().toString(), savedSort)) {
                    match = option;
                    break;
                }
            }

            Pair selected = (Pair)match;
            Key key = null;
            if (selected != null) {
                key = (Key)selected.getSecond();
            }
            resolved = key;
            // Saved text that matches no option falls back to DateKey(false), the same sort as the
            // initial state.
            if (resolved == null) {
                resolved = new DateKey(false);
            }

            result = Response.copy(current, null, null, resolved, null, 27);
        } while (!this.uiState.compareAndSet(current, result));
    }

    /**
     * Builds a new fixed-size list of label and key pairs from string resources on each call. The
     * order matters because element 0, DateKey(true), is the fallback that dispatchAction saves.
     */
    public final List buildSortOptions() {
        Context context = getApplication();
        return java.util.Arrays.asList(new Pair[]{
                new Pair(context.getString(R.string.sort_date_asc_option), new DateKey(true)),
                new Pair(context.getString(R.string.sort_date_desc_option), new DateKey(false)),
                new Pair(context.getString(R.string.sort_similarity_asc_option), new SimilarityKey(true)),
                new Pair(context.getString(R.string.sort_similarity_desc_option), new SimilarityKey(false))
        });
    }

    /**
     * Handles six action types: five update the state through the compareAndSet retry,
     * LaunchAction only reads it, and any other type throws NoWhenBranchMatchedException.
     */
    public final void dispatchAction(ConceptItemsAction action) {
        Response current;
        if (action instanceof SelectTagAction) {
            MediaItem item = ((SelectTagAction)action).value;
            do {
                current = this.mutableState.getValue();
            } while (!this.mutableState.compareAndSet(current, Response.copy(current, null, null, null, item, 15)));

        } else if (action instanceof SelectRowAction) {
            Concept row = ((SelectRowAction)action).value;
            do {
                current = this.mutableState.getValue();
            } while (!this.mutableState.compareAndSet(current, Response.copy(current, row, null, null, null, 30)));

        } else if (action instanceof SetMediaTypeAction) {
            MediaType type = ((SetMediaTypeAction)action).value;
            Response updated;
            do {
                Response state = this.mutableState.getValue();
                // The new scope key is built from state.scopeKey of this attempt's read, so a
                // retry rebuilds it from the newer scope key.
                updated = Response.copy(state, null, ScopeKey.copy(state.scopeKey, type, null, null, 6), null, null, 29);
                current = state;
            } while (!this.mutableState.compareAndSet(current, updated));

        } else if (action instanceof SetFlagAction) {
            boolean flag = ((SetFlagAction)action).value;
            Response updated;
            do {
                Response state = this.mutableState.getValue();
                updated = Response.copy(state, null, ScopeKey.copy(state.scopeKey, null, null, flag ? null : Boolean.FALSE, 3), null, null, 29);
                current = state;
            } while (!this.mutableState.compareAndSet(current, updated));

        } else if (action instanceof SetKeyAction) {
            Key key = ((SetKeyAction)action).value;
            do {
                current = this.mutableState.getValue();
            } while (!this.mutableState.compareAndSet(current, Response.copy(current, null, null, key, null, 27)));

            // Only a key found among the options by equals is saved. Any other key is still shown,
            // but DateKey(true)'s string is stored, so a new view model restores DateKey(true).
            Object selected = null;
            Iterator iterator = this.buildSortOptions().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object option = iterator.next();
                if (Objects.equals(((Pair)option).getSecond(), key)) {
                    selected = option;
                    break;
                }
            }

            Pair resolved = (Pair)selected;
            Key saveKey = null;
            if (resolved != null) {
                saveKey = (Key)resolved.getSecond();
            }
            Key keyToSave = saveKey;
            if (keyToSave == null) {
                keyToSave = (Key)((Pair)this.buildSortOptions().get(0)).getSecond();
            }

            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString("SORT_BY_CONCEPT_ITEMS", keyToSave.toString());
            // apply writes the preference in the background without blocking this thread.
            editor.apply();

        } else if (action instanceof LaunchAction) {
            MediaItem item = ((LaunchAction)action).value;
            Concept row = this.mutableState.getValue().row;
            // With no row selected, nothing is launched.
            if (row != null) {
                ConceptItemsKt.launchToggleHide(this, item, row);
            }

        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
