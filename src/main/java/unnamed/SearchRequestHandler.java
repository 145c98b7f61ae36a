package unnamed;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.TextFieldState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

/** Starts one search for content shared into the app (MainActivity's share intents), from the search screen. */
public final class SearchRequestHandler {
    private SearchRequestHandler() {
    }

    public static Unit handle(Object receiver, Object argument) {
        Unit unit = Unit.INSTANCE;
        Request request = (Request) receiver;
        if (request != null) {
            SearchViewModel searchViewModel = (SearchViewModel) argument;
            TextFieldState textFieldState = searchViewModel.queryField;
            // While a search is in progress, the request is ignored.
            if (!searchViewModel.isSearching) {
                if (request instanceof UriRequest) {
                    UriRequest uriRequest = (UriRequest) request;
                    MediaType mediaType = uriRequest.filter.mediaType;
                    // A filter without a media type searches images.
                    searchViewModel.updateMediaType(mediaType == null ? MediaType.IMAGE : mediaType);
                    searchViewModel.setSourceUri(uriRequest.uri);
                    searchViewModel.startSearch();
                    // The flag is set after startSearch, so it stays unset if
                    // startSearch throws.
                    searchViewModel.isSearching = true;
                } else if (request instanceof TextRequest) {
                    MediaType mediaType = ((TextRequest) request).filter.mediaType;
                    searchViewModel.updateMediaType(mediaType == null ? MediaType.IMAGE : mediaType);
                    TextFieldBuffer editBuffer = textFieldState.startEdit();
                    try {
                        // The whole field text, from 0 to its current length, is
                        // replaced with the request text.
                        editBuffer.replace(0, textFieldState.getText().length(), ((TextRequest) request).text);
                        textFieldState.commitEdit(editBuffer);
                    } finally {
                        // This runs even if the edit throws.
                        textFieldState.finishEditing();
                    }
                    searchViewModel.startSearch();
                    searchViewModel.isSearching = true;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            }
        }
        return unit;
    }
}
