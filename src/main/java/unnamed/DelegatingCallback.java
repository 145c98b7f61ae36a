/*
 * Adapts a NodeHandler to NodeCallback by forwarding each handle call unchanged to the delegate.
 */
package unnamed;

public final class DelegatingCallback implements NodeCallback {

    public final NodeHandler delegate;

    public DelegatingCallback(NodeHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void handle(Node node, int index) {
        this.delegate.handle(node, index);
    }
}
