/*
 * Runs one of several coroutine bodies, chosen by caseIndex and working on a captured receiver and
 * argument. g starts a run: it calls q to build a fresh instance bound to the new completion, then
 * runs that copy's t with unit as the result. The work in t includes sending sort choices to view
 * models, swapping a download tracker's active job, running a blocking block, tokenizing text and
 * running an ONNX embedding model, waiting on a deferred through a dispatcher, forwarding state
 * values to callbacks and launching two scan tasks. Any Throwable from t is rethrown unchanged
 * through sneakyThrow.
 */
package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OnnxValue;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtSession;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Coroutine body shared by several suspend lambdas; {@code caseIndex} selects which one runs.
 */
public final class BackgroundTaskLambda extends bi4 implements hm1 {

    /**
     * Set once at construction, and g, q and t all branch on it. q copies it into the new
     * instance, except in its default branch, which always writes 19.
     */
    public final int caseIndex;
    /**
     * The value captured with the lambda. Its type depends on the case: a Bitmap for 0, a String
     * for 1 and 12, a ScanRequest for 19. It is cast without checks, so a mismatch shows up only
     * as a ClassCastException in q or t.
     */
    public final Object argument;
    /**
     * Not final, because for cases 4, 5, 7, 8, 15 and 19 q assigns it after construction. There it
     * holds the value q receives, which is the List for case 4 and the scope for the others. In
     * the other cases it is the object captured next to argument.
     */
    public Object receiver;

    // Constructor for cases with a receiver and an argument
    public BackgroundTaskLambda(Object receiver, Object argument, zm0 completion, int caseIndex) {
        // The completion goes to the base class. Nothing here checks receiver or argument against
        // the case that will cast them.
        super(2, completion);
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * p1 is the value handed on to q (a List in case 4, a go0 elsewhere) and p2 is the completion.
     * Each call runs a new instance built by q, so nothing from an earlier run of this object is
     * reused. Cases 2, 3, 4, 6, 8, 9, 10, 11, 16, 17 and 18 discard what t returns and give unit.
     * The rest pass t's return value through, for example the Boolean from case 5 or the embedding
     * from case 12.
     */
    @Override
    public final Object g(Object p1, Object p2) {
        e05 unit = e05.a;
        switch (caseIndex) {
            case 0:
                return ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
            case 1:
                return ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
            case 2:
                ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
                return unit;
            case 3:
                ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
                return unit;
            case 4:
                ((BackgroundTaskLambda) q((zm0) p2, (List) p1)).t(unit);
                return unit;
            case 5:
                return ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
            case 6:
                ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
                return unit;
            case 7:
                return ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
            case 8:
                ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
                return unit;
            case 9:
                ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
                return unit;
            case 10:
                ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
                return unit;
            case 11:
                ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
                return unit;
            case 12:
                return ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
            case 13:
                return ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
            case 14:
                return ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
            case 15:
                return ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
            case 16:
                ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
                return unit;
            case 17:
                ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
                return unit;
            case 18:
                ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
                return unit;
            default:
                return ((BackgroundTaskLambda) q((zm0) p2, (go0) p1)).t(unit);
        }
    }

    /**
     * For the two-object cases, q re-passes the captured receiver and argument and ignores value.
     * Cases 4, 5, 7, 8 and 15 and the default use the single-argument constructor and then store
     * value as receiver, because their bodies need the value g was called with.
     */
    @Override
    public final zm0 q(zm0 completion, Object value) {
        switch (caseIndex) {
            case 0:
                return new BackgroundTaskLambda((ImageEncoderHolder) receiver, (Bitmap) argument, completion, 0);
            case 1:
                return new BackgroundTaskLambda((TextEncoderState) receiver, (String) argument, completion, 1);
            case 2:
                return new BackgroundTaskLambda((CollectionSortViewModel) receiver, (CollectionSortOrder) argument, completion, 2);
            case 3:
                return new BackgroundTaskLambda((SortOptionsViewModel) receiver, (Resolution) argument, completion, 3);
            case 4: {
                BackgroundTaskLambda lambda = new BackgroundTaskLambda(4, completion, (CollectionsViewModel) argument);
                lambda.receiver = value;
                return lambda;
            }
            case 5: {
                BackgroundTaskLambda lambda = new BackgroundTaskLambda(5, completion, (DownloadTracker) argument);
                lambda.receiver = value;
                return lambda;
            }
            case 6:
                return new BackgroundTaskLambda((List) receiver, (File) argument, completion, 6);
            case 7: {
                BackgroundTaskLambda lambda = new BackgroundTaskLambda(7, completion, (y2) argument);
                lambda.receiver = value;
                return lambda;
            }
            case 8: {
                BackgroundTaskLambda lambda = new BackgroundTaskLambda(8, completion, (yd2) argument);
                lambda.receiver = value;
                return lambda;
            }
            case 9:
                return new BackgroundTaskLambda((wk) receiver, (LifecycleHost) argument, completion, 9);
            case 10:
                return new BackgroundTaskLambda((tl1) receiver, (CollectionSortOrder) argument, completion, 10);
            case 11:
                return new BackgroundTaskLambda((MediaTagPair) receiver, (ExoPlayer) argument, completion, 11);
            case 12:
                return new BackgroundTaskLambda((BatchTokenizer) receiver, (String) argument, completion, 12);
            case 13:
                return new BackgroundTaskLambda((File) receiver, (EmbeddingConfig) argument, completion, 13);
            case 14:
                return new BackgroundTaskLambda((EmbeddingConfig) receiver, (FileChannel) argument, completion, 14);
            case 15: {
                BackgroundTaskLambda lambda = new BackgroundTaskLambda(15, completion, (hm1) argument);
                lambda.receiver = value;
                return lambda;
            }
            case 16:
                return new BackgroundTaskLambda((tl1) receiver, (rx2) argument, completion, 16);
            case 17:
                return new BackgroundTaskLambda((rx2) receiver, (IntSink) argument, completion, 17);
            case 18:
                return new BackgroundTaskLambda((Request) receiver, (SearchViewModel) argument, completion, 18);
            default: {
                // Every caseIndex that reaches this branch produces index 19, so the copy is
                // handled by t's default branch.
                BackgroundTaskLambda lambda = new BackgroundTaskLambda(19, completion, (ScanRequest) argument);
                lambda.receiver = value;
                return lambda;
            }
        }
    }

    /**
     * Every branch passes result to x41.T before doing its own work. Any Throwable, checked or
     * not, leaves through sneakyThrow with its type unchanged.
     */
    @Override
    public final Object t(Object result) {
        try {
            e05 unit = e05.a;
            switch (caseIndex) {
                case 2: {
                    x41.T(result);
                    ((CollectionSortViewModel) receiver).onIntent(new BuilderIntent((CollectionSortOrder) argument));
                    return unit;
                }
                case 3: {
                    x41.T(result);
                    ((SortOptionsViewModel) receiver).dispatchAction(new RowAction((Resolution) argument));
                    return unit;
                }
                case 5: {
                    x41.T(result);
                    go0 coroutineScope = (go0) receiver;
                    DownloadTracker downloadTracker = (DownloadTracker) argument;
                    AtomicReference activeJob = downloadTracker.activeJob;
                    // getAndSet takes the previous job out and empties the slot in one step. That
                    // previous job is then handed to the new DownloadTrackerTask.
                    n22 previousJob = (n22) activeJob.getAndSet(null);
                    // The new job is launched in the scope before it is published in the slot.
                    md4 job = ru3.w(coroutineScope, null, null, new DownloadTrackerTask(previousJob, downloadTracker, null, 0), 3);
                    boolean started = true;
                    // The compare-and-set is retried only while the slot is still null. If another
                    // caller stores a job first, this branch stops retrying and returns false, and
                    // the other job stays in the slot. Example: the slot holds job A, getAndSet
                    // returns A and leaves null, job B is launched with A, then CAS(null, B)
                    // succeeds and the branch returns true.
                    while (!activeJob.compareAndSet(null, job)) {
                        if (activeJob.get() != null) {
                            started = false;
                            break;
                        }
                    }
                    return started;
                }
                // case 6 (zip the existing files into the target file) moved to BackupZip.zipBackupFiles
                // Runs the block interruptibly on the current thread
                case 7: {
                    x41.T(result);
                    // The running scope's context is what b61.N and b61.T receive when
                    // threadState.q is set up.
                    xn0 context = ((go0) receiver).n();
                    y2 block = (y2) argument;
                    try {
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        ns4 threadState = new ns4();
                        threadState.q = b61.T(b61.N(context), true, threadState);
                        AtomicIntegerFieldUpdater stateUpdater = ns4.r;
                        while (true) {
                            // The state field is read through ns4's updater. A state of 0 is
                            // confirmed by compare-and-set, and the loop retries if that fails.
                            // States 2 and 3 go straight to the block. Any other value goes to
                            // ns4.u(state) followed by a throw.
                            int state = stateUpdater.get(threadState);
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    ns4.u(state);
                                    throw null;
                                }
                            } else if (!stateUpdater.compareAndSet(threadState, state, 0)) {
                                continue;
                            }
                            try {
                                return block.a();
                            } finally {
                                // threadState.t() runs whether the block returns or throws.
                                threadState.t();
                            }
                        }
                    } catch (InterruptedException e) {
                        // The interruption is reported as a CancellationException that keeps the
                        // InterruptedException as its cause.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation")
                                .initCause(e);
                    }
                }
                case 8: {
                    x41.T(result);
                    go0 coroutineScope = (go0) receiver;
                    yd2 lifecycleScope = (yd2) argument;
                    ie2 lifecycle = lifecycleScope.i;
                    // If the lifecycle's state i compares at or after INITIALIZED in xd2's order,
                    // lifecycle.a receives lifecycleScope. Otherwise b61.r is called with the
                    // scope's context and null.
                    if (lifecycle.i.compareTo(xd2.INITIALIZED) >= 0) {
                        lifecycle.a(lifecycleScope);
                    } else {
                        b61.r(coroutineScope.n(), null);
                    }
                    return unit;
                }
                case 10: {
                    x41.T(result);
                    ((tl1) receiver).b((CollectionSortOrder) argument);
                    return unit;
                }
                // case 11 (the viewer's player follows the shown item) moved to VideoPlayback.handle
                // Batch text embedding with WordPiece tokenization
                case 12: {
                    x41.T(result);
                    BatchTokenizer batchTokenizer = (BatchTokenizer) receiver;
                    EmbeddingSession embeddingSession = batchTokenizer.session;
                    // Tokenizing starts only if the session reports ready. Otherwise the branch
                    // throws InvalidEmbeddingException(6).
                    if (!embeddingSession.isReady()) {
                        throw new InvalidEmbeddingException(6);
                    }
                    TokenizerConfig config = batchTokenizer.config;
                    String text = (String) argument;
                    // From the config: handler is the unknown token and target is the vocab from
                    // token string to Integer id. The lists made from listener and context go
                    // before and after the word tokens.
                    String unknownToken = (String) config.handler;
                    Map vocab = (Map) config.target;
                    List prefixTokens = z13.O((String) config.listener);
                    if (config.disposed) {
                        // Lower-casing is done only when config.disposed is set. Locale.ROOT keeps
                        // the result the same on every device locale.
                        text = text.toLowerCase(Locale.ROOT);
                    }
                    // Each punctuation mark gets a space on both sides so it splits off as its own
                    // word. Example: "hi, there!" becomes "hi ,  there ! ". After trimming and
                    // collapsing the whitespace runs, that gives the words hi , there !.
                    String spaced = Pattern.compile("([.,!?;:()\"\\'])").matcher(text).replaceAll(" $1 ");
                    String trimmed = jf4.G0(spaced).toString();
                    String normalized = Pattern.compile("\\s+").matcher(trimmed).replaceAll(" ");
                    Iterable words = jf4.z0(normalized, new String[]{" "});
                    ArrayList tokens = new ArrayList();
                    for (String word : (Iterable<String>) words) {
                        ArrayList wordTokens = new ArrayList();
                        int end;
                        // Greedy longest-match split; an unmatched rest becomes the unknown token
                        for (int start = 0; start < word.length(); start = end) {
                            end = word.length();
                            String piece;
                            while (true) {
                                if (start >= end) {
                                    piece = null;
                                    break;
                                }
                                piece = word.substring(start, end);
                                // A piece that does not begin the word only matches a vocab entry
                                // that carries the "##" prefix.
                                if (start > 0) {
                                    piece = "##".concat(piece);
                                }
                                if (vocab.containsKey(piece)) {
                                    break;
                                }
                                end--;
                            }
                            if (piece == null) {
                                wordTokens.add(unknownToken);
                                break;
                            }
                            wordTokens.add(piece);
                        }
                        fa0.n0(wordTokens, tokens);
                    }
                    // All tokens are combined in this order: prefixTokens, the word tokens, then
                    // the list made from config.context.
                    ArrayList allTokens = aa0.O0(aa0.O0(prefixTokens, tokens), z13.O((String) config.context));
                    int tokenCount = allTokens.size();
                    int[] inputIds = new int[tokenCount];
                    int maskCount = allTokens.size();
                    int[] attentionMask = new int[maskCount];
                    int size = allTokens.size();
                    for (int index = 0; index < size; index++) {
                        // A token missing from the vocab, such as one from the prefix or suffix
                        // lists, gets the unknown token's id. If the unknown token itself is
                        // missing, unboxing its null id throws a NullPointerException.
                        Integer id = (Integer) vocab.get(allTokens.get(index));
                        int idValue;
                        if (id != null) {
                            idValue = id;
                        } else {
                            idValue = ((Number) vocab.get(unknownToken)).intValue();
                        }
                        inputIds[index] = idValue;
                        // Every real token gets a mask of 1.
                        attentionMask[index] = 1;
                    }
                    // Truncate or zero-pad to 128 tokens
                    if (tokenCount > 128) {
                        inputIds = Arrays.copyOf(inputIds, 128);
                        attentionMask = Arrays.copyOf(attentionMask, 128);
                    } else if (tokenCount < 128) {
                        int[] paddedIds = new int[128];
                        int[] paddedMask = new int[128];
                        System.arraycopy(inputIds, 0, paddedIds, 0, tokenCount);
                        System.arraycopy(attentionMask, 0, paddedMask, 0, maskCount);
                        attentionMask = paddedMask;
                        inputIds = paddedIds;
                    }
                    // The shape is a batch of one sequence of 128 tokens, matching both arrays
                    // after truncation or padding.
                    long[] shape = {1L, 128L};
                    OrtEnvironment environment = embeddingSession.environment;
                    // The ids are widened to long because the tensors are built from a LongBuffer.
                    ArrayList idList = new ArrayList(inputIds.length);
                    for (int index = 0; index < inputIds.length; index++) {
                        idList.add(Long.valueOf(inputIds[index]));
                    }
                    OnnxTensor idsTensor = OnnxTensor.createTensor(environment, LongBuffer.wrap(aa0.Y0(idList)), shape);
                    OrtEnvironment maskEnvironment = embeddingSession.environment;
                    ArrayList maskList = new ArrayList(attentionMask.length);
                    for (int index = 0; index < attentionMask.length; index++) {
                        maskList.add(Long.valueOf(attentionMask[index]));
                    }
                    hb3[] inputs = new hb3[2];
                    OnnxTensor maskTensor = OnnxTensor.createTensor(maskEnvironment, LongBuffer.wrap(aa0.Y0(maskList)), shape);
                    // These names must match the model's input names, or the session cannot bind
                    // the tensors.
                    inputs[0] = new hb3("input_ids", idsTensor);
                    inputs[1] = new hb3("attention_mask", maskTensor);
                    LinkedHashMap outputs = embeddingSession.run(tk2.U(inputs));
                    // aa0.A0 picks the output tensor from the output values. Its floats are read
                    // and turned into the embedding that the branch returns.
                    OnnxTensor outputTensor = (OnnxTensor) aa0.A0((Iterable) outputs.values());
                    try {
                        FloatBuffer floatBuffer = outputTensor.getFloatBuffer();
                        return RegexUtils.toEmbedding(EmbeddingsKt.readFloats(floatBuffer));
                    } finally {
                        // Both input tensors and every output value are closed even when reading
                        // the floats throws, since ONNX Runtime values hold native memory.
                        idsTensor.close();
                        maskTensor.close();
                        Iterator it = outputs.values().iterator();
                        while (it.hasNext()) {
                            ((OnnxValue) it.next()).close();
                        }
                    }
                }
                // Runs the block on the scope's dispatcher and waits for its result
                case 15: {
                    x41.T(result);
                    // The context element under key fr3.l is cast to zn0 and used as the
                    // dispatcher for both starting the block and waiting on it.
                    vn0 element = ((go0) receiver).n().x(fr3.l);
                    zn0 dispatcher = (zn0) element;
                    v22 deferred = vs0.c();
                    hm1 block = (hm1) argument;
                    // DeferredBlockLambda runs the block and reports its outcome through deferred.
                    // It is started on the dispatcher with jo0.UNDISPATCHED.
                    DeferredBlockLambda body = new DeferredBlockLambda(deferred, block, null, 11);
                    ru3.v(yn1.i, dispatcher, jo0.UNDISPATCHED, body);
                    Object value = null;
                    // While deferred.R() is still an ow1, ru3.E waits on the dispatcher through
                    // DeferredAwaitLambda and that value is returned. An InterruptedException only
                    // sends the loop round again.
                    while (deferred.R() instanceof ow1) {
                        try {
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            value = ru3.E(dispatcher, new DeferredAwaitLambda(15, null, deferred));
                        } catch (InterruptedException e) {
                            continue;
                        }
                        return value;
                    }
                    Object state = deferred.R();
                    if (!(state instanceof ow1)) {
                        // Once the job has finished, a wc0 state rethrows the throwable it holds
                        // in a. Any other state is unwrapped through w22.a.
                        if (state instanceof wc0) {
                            throw ((wc0) state).a;
                        }
                        value = w22.a(state);
                    } else {
                        r6.n("This job has not completed yet");
                    }
                    return value;
                }
                case 16: {
                    x41.T(result);
                    tl1 callback = (tl1) receiver;
                    // A null callback is skipped. Otherwise the state holder's current Boolean is
                    // passed to it.
                    if (callback != null) {
                        Boolean value = (Boolean) ((rx2) argument).getValue();
                        callback.b(value);
                    }
                    return unit;
                }
                case 17: {
                    x41.T(result);
                    // The sink is reset to 0 only when no items are selected. With a selection in
                    // place it is left unchanged.
                    if (((SelectionState) ((rx2) receiver).getValue()).selectedItems.isEmpty()) {
                        ((IntSink) argument).set(0);
                    }
                    return unit;
                }
                // case 18 (a request shared into the app reaches the search screen) moved to SearchRequestHandler.handle
                default: {
                    x41.T(result);
                    go0 coroutineScope = (go0) receiver;
                    ScanRequest scanRequest = (ScanRequest) argument;
                    // Two ScanTaskLambda jobs, variants 2 and 3, are launched in the same scope.
                    // Only the second job is returned, and the first runs without being kept.
                    ru3.w(coroutineScope, null, null, new ScanTaskLambda(scanRequest, null, 2), 3);
                    return ru3.w(coroutineScope, null, null, new ScanTaskLambda(scanRequest, null, 3), 3);
                }
            }
        } catch (Throwable thrown) {
            // The return type only lets the compiler accept this throw statement. sneakyThrow
            // never returns.
            throw sneakyThrow(thrown);
        }
    }

    // Constructor for cases with a single argument
    public BackgroundTaskLambda(int caseIndex, zm0 completion, Object argument) {
        // receiver stays null here until q assigns it.
        super(2, completion);
        this.caseIndex = caseIndex;
        this.argument = argument;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown with its own
        // type and no wrapper.
        throw (T) thrown;
    }
}
