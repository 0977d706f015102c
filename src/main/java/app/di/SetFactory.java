/*
 * Assembles a fresh unmodifiable set on every get from suppliers of single elements and of whole
 * collections. The Builder collects the suppliers, and build hands them to the factory. Each get
 * queries every supplier once, rejects null elements and lets duplicates collapse into one set
 * entry.
 */
package app.di;

import supply.Supplier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class SetFactory<T> implements Provider<Set<T>> {
    private static final Provider<Set<Object>> EMPTY_SET_FACTORY =
            InstanceFactory.of(Collections.emptySet());

    /**
     * Each supplier here contributes exactly one element per get.
     */
    private final List<Supplier<T>> singleProviders;

    /**
     * Each supplier here contributes all elements of its collection per get.
     */
    private final List<Supplier<Collection<T>>> collectionProviders;

    private SetFactory(
            List<Supplier<T>> singleProviders, List<Supplier<Collection<T>>> collectionProviders) {
        this.singleProviders = singleProviders;
        this.collectionProviders = collectionProviders;
    }

    @SuppressWarnings("unchecked")
    public static <T> Builder<T> builder(int individualProviderSize, int collectionProviderSize) {
        return new Builder<T>(individualProviderSize, collectionProviderSize);
    }

    @Override
    public Set<T> get() {
        // Collections are fetched before any set is made so their sizes can be added to the count
        // of single suppliers. For example, 2 single suppliers plus collections of 3 and 1 give an
        // expected size of 6. The collections are kept so each supplier is queried only once.
        int size = singleProviders.size();
        List<Collection<T>> providedCollections = new ArrayList<>(collectionProviders.size());
        for (int i = 0, c = collectionProviders.size(); i < c; i++) {
            Collection<T> providedCollection = collectionProviders.get(i).get();
            size += providedCollection.size();
            providedCollections.add(providedCollection);
        }

        // The set is presized with that total. Duplicates can make the final set smaller than this
        // number.
        Set<T> providedSet = CollectionsHelper.setWithExpectedSize(size);
        for (int i = 0, c = singleProviders.size(); i < c; i++) {
            // Single elements go in first, and a null from any supplier throws a
            // NullPointerException.
            providedSet.add(Preconditions.checkNotNullValue(singleProviders.get(i).get()));
        }

        // Collection elements follow in supplier order. A null element throws, and the set built
        // so far is discarded.
        for (int i = 0, c = providedCollections.size(); i < c; i++) {
            for (T element : providedCollections.get(i)) {
                providedSet.add(Preconditions.checkNotNullValue(element));
            }
        }

        // Callers receive a read-only view and cannot change the result.
        return Collections.unmodifiableSet(providedSet);
    }

    /** A builder for {@link SetFactory}. */
    public static final class Builder<T> {
        /**
         * Only addProvider fills a list, so collectionProviders stays at its presized empty state
         * in factories built here.
         */
        private final List<Supplier<T>> singleProviders;
        private final List<Supplier<Collection<T>>> collectionProviders;

        private Builder(int individualProviderSize, int collectionProviderSize) {
            singleProviders = CollectionsHelper.presizedList(individualProviderSize);
            collectionProviders = CollectionsHelper.presizedList(collectionProviderSize);
        }

        /**
         * Adds a provider of a single element.
         */
        @SuppressWarnings("unchecked")
        public Builder<T> addProvider(Supplier<? extends T> provider) {
            // The cast only widens the declared type; it does no runtime check on the elements.
            singleProviders.add((Supplier<T>) provider);
            return this;
        }

        /**
         * Returns a new {@link SetFactory} instance containing the bindings from the previous calls to
         * this {@link Builder}.
         */
        public SetFactory<T> build() {
            // The builder's own lists are passed on, not copied, so providers added after build
            // also show up in that factory.
            return new SetFactory<T>(singleProviders, collectionProviders);
        }
    }
}
