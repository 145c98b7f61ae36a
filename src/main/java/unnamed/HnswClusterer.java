/*
 * Groups embedding vectors into clusters incrementally, keyed by long document ids. For each item,
 * clusterBatch compares its float vector with every cluster centroid and joins the most similar
 * cluster if computeThreshold allows it. Otherwise up to five HNSW neighbours vote for their
 * clusters, and failing that createEntry starts a new one. updateEntry folds the item into the
 * centroid and into running similarity statistics. entries maps cluster keys to clusters, keyToId
 * maps documents to clusters, and indexToKey/keyToIndex link HNSW ids handed out from nextId to
 * documents. Each batch ends by reporting which clusters have similar centroids.
 */
package unnamed;

import com.zenmero.smartscansdk.core.embeddings.HnswIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class HnswClusterer {

   /**
    * Scales the base threshold in computeThreshold, is passed into each new cluster's stats, and
    * is the lowest related-cluster threshold.
    */
   public final float minDistance;
   /**
    * 0.975 by default, 1.0 with flag 16; computeThreshold clamps it to 0.9..1.0 before using it.
    */
   public final float decay;
   /**
    * Cluster key to CacheEntry in insertion order; that order also fixes the positions of
    * clusterKeys and itemKeys in clusterBatch.
    */
   public final LinkedHashMap entries;
   /**
    * Document key to the key of the cluster it was last placed in.
    */
   public final LinkedHashMap keyToId;
   /**
    * HNSW integer id to document key, used to turn knnQuery hits back into documents.
    */
   public final LinkedHashMap indexToKey;
   public final LinkedHashMap keyToIndex;
   /**
    * Created on the first non-empty batch; indexVector throws if it is still unset.
    */
   public HnswIndex annIndex;
   public boolean initialized;
   /**
    * Next HNSW id to hand out, which also equals the number of vectors indexed since the index was
    * created.
    */
   public int nextId;

   public HnswClusterer(Map clusters, float minDistance, int flags) {
      // bit 0 drops the given clusters, bit 4 disables the decay
      if ((flags & 1) != 0) {
         clusters = null;
      }

      float decay = (flags & 16) != 0 ? 1.0F : 0.975F;
      this.minDistance = minDistance;
      this.decay = decay;
      LinkedHashMap entries;
      if (clusters != null) {
         // Seeded centroids are converted to float vectors in place, in the caller's CacheEntry
         // objects, before the map is copied.
         for (CacheEntry entry : (Collection<CacheEntry>) clusters.values()) {
            entry.embedding = EmbeddingsKt.toFloatVector(entry.embedding);
         }
         entries = new LinkedHashMap<>(clusters);
      } else {
         entries = new LinkedHashMap<>();
      }

      this.entries = entries;
      this.keyToId = new LinkedHashMap<>();
      this.indexToKey = new LinkedHashMap<>();
      this.keyToIndex = new LinkedHashMap<>();
   }

   /**
    * Places each non-null item of batch (document key to embedding) in a cluster and returns the
    * clusters, the document-to-cluster map and a map of related clusters. An empty batch returns
    * at once with null relations and creates no index.
    */
   public final ClusterResult clusterBatch(Map batch) {
      if (batch.isEmpty()) {
         return new ClusterResult(this.entries, this.keyToId, null);
      }

      // The index is built once, using the dimension of the first non-null item of the first
      // non-empty batch. Every later vector must have that dimension.
      int docDim = ((Embedding) CollectionsKt.first(CollectionsKt.filterNotNull(batch.values()))).dimension();
      // The index and nextId are set up once per instance; later batches add to the same index.
      if (!this.initialized) {
         HnswIndex index = new HnswIndex();
         this.annIndex = index;
         // initIndex runs only while the index's a flag is false, and the flag is set afterwards.
         if (!index.a) {
            index.initIndex(docDim, 1000000, 200, 16);
            index.setEf(50);
            index.a = true;
         }

         this.initialized = true;
         this.nextId = 0;
      }

      int batchSize = batch.size();
      // A cluster needs at least max(2, floor(sqrt(batchSize))) members before its adaptive
      // threshold applies: a batch of 10 gives 3, a batch of 3 gives 2.
      int minRequired = batchSize <= 0 ? Math.max(2, 2) : Math.max(Math.max(2, (int) (float) Math.sqrt((float) batchSize)), 2);

      // get boxes the key as a Long, so an item is found only if its map key is a Long; null
      // embeddings are skipped and get no cluster.
      for (Number keyNumber : (Set<Number>) batch.keySet()) {
         long key = keyNumber.longValue();
         Embedding targetVectorRaw = (Embedding) batch.get(key);
         if (targetVectorRaw == null) {
            continue;
         }

         ByteVector vector = EmbeddingsKt.toFloatVector(targetVectorRaw);
         float[] targetVector = vector.values;
         // The first item seen with no clusters at all seeds one and is indexed.
         if (this.entries.isEmpty()) {
            this.createEntry(key, vector);
            this.indexVector(key, vector);
            continue;
         }

         List neighborKeys;
         // Neighbours are asked for only once the index holds vectors, and never more than it
         // holds: with nextId 3, k is 3.
         if (this.initialized && this.nextId != 0) {
            int neighborCount = Math.min(5, this.nextId);
            HnswIndex index = this.annIndex;
            if (index == null) {
               Intrinsics.throwUninitializedPropertyAccessException("annIndex");
               throw null;
            }

            Iterable hits = ArraysKt.asList(index.knnQuery(targetVector, neighborCount));
            ArrayList found = new ArrayList<>();
            neighborKeys = found;
            for (Number hit : (Iterable<Number>) hits) {
               // Hits with no recorded document are dropped.
               Long neighborKey = (Long) this.indexToKey.get(hit.intValue());
               if (neighborKey != null) {
                  found.add(neighborKey);
               }
            }
         } else {
            neighborKeys = (List) EmptyList.INSTANCE;
         }

         // Similarity to every centroid is computed, so the cost grows with the number of
         // clusters.
         List clusterKeys = CollectionsKt.toList(this.entries.keySet());
         ArrayList similarities = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clusterKeys, 10));
         Iterator keyIterator = clusterKeys.iterator();
         while (keyIterator.hasNext()) {
            Object cluster = this.entries.get(((Number) keyIterator.next()).longValue());
            cluster.getClass();
            similarities.add(EmbeddingsKt.cosineSimilarity(targetVector, EmbeddingsKt.toFloatVector(((CacheEntry) cluster).embedding).values));
         }

         final float[] distances = CollectionsKt.toFloatArray(similarities);
         // Picks the index of the highest similarity; the strict comparison keeps the earliest
         // cluster on a tie.
         IntRange range = new IntRange(0, distances.length - 1);
         Iterator iterator = range.iterator();
         if (!iterator.hasNext()) {
            throw new NoSuchElementException();
         }

         // index of the most similar cluster
         IntIterator indices = (IntIterator) iterator;
         int closestIndex = indices.nextInt();
         if (iterator.hasNext()) {
            float distance = distances[closestIndex];
            do {
               int candidateIndex = indices.nextInt();
               float candidate = distances[candidateIndex];
               if (Float.compare(distance, candidate) < 0) {
                  distance = candidate;
                  closestIndex = candidateIndex;
               }
            } while (iterator.hasNext());
         }

         final long nearestKey = ((Number) clusterKeys.get(closestIndex)).longValue();
         float nearestDistance = distances[closestIndex];
         // Mean of the similarity means of clusters with more than one member, fed into
         // computeThreshold.
         float meanDistance = ((Number) this.computeStats().mean).floatValue();
         Object nearest = this.entries.get(nearestKey);
         nearest.getClass();

         // Values here are cosine similarities, so higher is closer and the item joins when it
         // reaches the threshold.
         if (nearestDistance >= this.computeThreshold((CacheEntry) nearest, meanDistance, minRequired)) {
            this.updateEntry(key, vector, nearestKey);
         } else {
            // the nearest neighbours vote for the cluster they belong to
            final LinkedHashMap votes = new LinkedHashMap<>();
            final LinkedHashMap voteDistances = new LinkedHashMap<>();
            for (Number neighborKey : (List<Number>) neighborKeys) {
               // Neighbours not yet placed in a cluster, or whose cluster no longer exists, cast
               // no vote.
               Long voteKey = (Long) this.keyToId.get(neighborKey.longValue());
               if (voteKey != null) {
                  CacheEntry clusterCandidate = (CacheEntry) this.entries.get(voteKey);
                  if (clusterCandidate == null) {
                     continue;
                  }

                  Integer previousVotes = (Integer) votes.get(voteKey);
                  int voteCount = previousVotes != null ? previousVotes : 0;
                  voteCount++;
                  votes.put(voteKey, voteCount);
                  // Every value added for a cluster is the item's similarity to that cluster's
                  // centroid, so all values in one list are the same number.
                  Object candidateDistances = voteDistances.get(voteKey);
                  if (candidateDistances == null) {
                     candidateDistances = new ArrayList<>();
                     voteDistances.put(voteKey, candidateDistances);
                  }

                  ((List) candidateDistances).add(EmbeddingsKt.cosineSimilarity(targetVector, EmbeddingsKt.toFloatVector(clusterCandidate.embedding).values));
               }
            }

            Long winnerKey;
            if (!votes.isEmpty()) {
               // Only clusters with the top vote count go on; for example, votes of A=2, B=2 and
               // C=1 leave A and B tied.
               Integer topVotes = (Integer) CollectionsKt.maxOrNull((Iterable<Integer>) votes.values());
               int maxVotes = topVotes != null ? topVotes.intValue() : 0;
               final LinkedHashMap winnerVotes = new LinkedHashMap<>();
               for (Map.Entry entry : (Set<Map.Entry>) votes.entrySet()) {
                  if (((Number) entry.getValue()).intValue() == maxVotes) {
                     winnerVotes.put(entry.getKey(), entry.getValue());
                  }
               }

               final List tiedCandidates = CollectionsKt.toList(winnerVotes.keySet());
               long longKey;
               if (tiedCandidates.size() == 1) {
                  longKey = ((Number) tiedCandidates.get(0)).longValue();
               } else {
                  // ties are broken by the highest average similarity
                  Iterator candidateIterator = tiedCandidates.iterator();
                  if (!candidateIterator.hasNext()) {
                     throw new NoSuchElementException();
                  }

                  Object best = candidateIterator.next();
                  if (candidateIterator.hasNext()) {
                     List bestDistances = (List) voteDistances.get(((Number) best).longValue());
                     float bestAverage = bestDistances != null ? (float) CollectionsKt.averageOfFloat(bestDistances) : 0.0F;
                     do {
                        Object next = candidateIterator.next();
                        List nextDistances = (List) voteDistances.get(((Number) next).longValue());
                        float nextAverage;
                        if (nextDistances != null) {
                           nextAverage = (float) CollectionsKt.averageOfFloat(nextDistances);
                        } else {
                           nextAverage = 0.0F;
                        }

                        // The strict comparison keeps the earlier cluster in vote order when
                        // averages are equal.
                        if (Float.compare(bestAverage, nextAverage) < 0) {
                           bestAverage = nextAverage;
                           best = next;
                        }
                     } while (candidateIterator.hasNext());
                  }

                  longKey = ((Number) best).longValue();
               }

               CacheEntry winner = (CacheEntry) this.entries.get(longKey);
               if (winner != null) {
                  Integer winnerVoteCount = (Integer) votes.get(longKey);
                  final int votesForWinner = winnerVoteCount != null ? winnerVoteCount.intValue() : 0;
                  // Joining by vote needs at least two votes and a similarity that reaches the
                  // winner's threshold; otherwise the item starts a new cluster.
                  if (votesForWinner < 2
                          || !(EmbeddingsKt.cosineSimilarity(targetVector, EmbeddingsKt.toFloatVector(winner.embedding).values) >= this.computeThreshold(winner, meanDistance, minRequired))) {
                     winnerKey = null;
                  } else {
                     winnerKey = longKey;
                  }
               } else {
                  winnerKey = null;
               }
            } else {
               winnerKey = null;
            }

            if (winnerKey != null) {
               this.updateEntry(key, vector, winnerKey);
            } else {
               this.createEntry(key, vector);
            }
         }

         // Every item is indexed after placement, so later items in the same batch can find it as
         // a neighbour.
         this.indexVector(key, vector);
      }

      FloatStats stats = this.computeStats();
      float clusterMean = ((Number) stats.mean).floatValue();
      float clusterStdDev = ((Number) stats.stdDev).floatValue();
      // Related clusters must reach the higher of minDistance and mean minus standard deviation:
      // mean 0.8, deviation 0.05 and minDistance 0.7 give 0.75.
      float threshold = Math.max(this.minDistance, clusterMean - clusterStdDev);
      final LinkedHashMap relatedClusters = new LinkedHashMap<>();
      List itemKeys = CollectionsKt.toList((Iterable) this.entries.keySet());
      Iterable entryValues = (Iterable) this.entries.values();
      ArrayList embeddings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entryValues, 10));
      for (CacheEntry entry : (Iterable<CacheEntry>) entryValues) {
         embeddings.add(entry.embedding);
      }

      // Builds one similarity row per centroid against all centroids, itself included.
      int embeddingCount = embeddings.size();
      for (int current = 0; current < embeddingCount; current++) {
         Embedding vectorEmbedding = (Embedding) embeddings.get(current);
         ArrayList rowSimilarities;
         // The current centroid's type picks the similarity function, and every other centroid is
         // cast to that same type.
         if (vectorEmbedding instanceof ByteVector) {
            float[] currentValues = ((ByteVector) vectorEmbedding).values;
            ArrayList others = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(embeddings, 10));
            for (int other = 0; other < embeddings.size(); other++) {
               Embedding otherEmbedding = (Embedding) embeddings.get(other);
               others.add(((ByteVector) otherEmbedding).values);
            }

            ArrayList otherSimilarities = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(others, 10));
            for (int other = 0; other < others.size(); other++) {
               otherSimilarities.add(EmbeddingsKt.cosineSimilarity(currentValues, (float[]) others.get(other)));
            }

            rowSimilarities = new ArrayList<>(otherSimilarities);
         } else {
            if (!(vectorEmbedding instanceof Int8Data)) {
               throw new NoWhenBranchMatchedException();
            }

            byte[] currentValues = ((Int8Data) vectorEmbedding).values;
            ArrayList others = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(embeddings, 10));
            for (int other = 0; other < embeddings.size(); other++) {
               Embedding otherEmbedding = (Embedding) embeddings.get(other);
               others.add(((Int8Data) otherEmbedding).values);
            }

            ArrayList otherSimilarities = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(others, 10));
            for (int other = 0; other < others.size(); other++) {
               otherSimilarities.add(EmbeddingsKt.similarityInt8(currentValues, (byte[]) others.get(other)));
            }

            rowSimilarities = new ArrayList<>(otherSimilarities);
         }

         // an item is not related to itself
         rowSimilarities.set(current, 0.0F);
         // Returned positions are mapped back to cluster keys through itemKeys, which follows the
         // same map order as embeddings.
         List relatedIndices = EmbeddingsKt.topIndicesAbove(rowSimilarities, rowSimilarities.size(), threshold);
         // Clusters with nothing related are left out of the map.
         if (!relatedIndices.isEmpty()) {
            ArrayList relatedKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(relatedIndices, 10));
            Iterator relatedIterator = relatedIndices.iterator();
            while (relatedIterator.hasNext()) {
               relatedKeys.add(Long.valueOf(((Number) itemKeys.get(((Number) relatedIterator.next()).intValue())).longValue()));
            }

            relatedClusters.put(itemKeys.get(current), relatedKeys);
         }
      }

      return new ClusterResult(this.entries, this.keyToId, relatedClusters);
   }

   /**
    * Stores the vector under the current nextId, records the id-to-document link in both
    * directions, then advances nextId; clusterBatch must have created the index first.
    */
   public final void indexVector(long docId, ByteVector embedding) {
      HnswIndex index = this.annIndex;
      if (index == null) {
         Intrinsics.throwUninitializedPropertyAccessException("annIndex");
         throw null;
      }

      index.addItem(embedding.values, this.nextId);
      this.indexToKey.put(this.nextId, docId);
      this.keyToIndex.put(docId, this.nextId);
      this.nextId++;
   }

   /**
    * Summarises all clusters: mean of their similarity means, average member count and average
    * standard deviation. With no clusters every value is 0.
    */
   public final FloatStats computeStats() {
      ArrayList means = new ArrayList<>();
      ArrayList counts = new ArrayList<>();
      ArrayList stdDevs = new ArrayList<>();

      for (CacheEntry cluster : (Collection<CacheEntry>) this.entries.values()) {
         ClusterStats clusterStats = cluster.stats;
         int count = clusterStats.count;
         counts.add(count);
         // Single-member clusters count toward the average size but not toward the mean or
         // deviation, since they have no spread yet.
         if (count > 1) {
            means.add(clusterStats.mean);
            stdDevs.add(clusterStats.stdDev);
         }
      }

      float meanOfMeans = !means.isEmpty() ? (float) CollectionsKt.averageOfFloat(means) : 0.0F;
      float avgClusterSize;
      if (!counts.isEmpty()) {
         int size = counts.size();
         int seen = 0;
         double total = 0.0;
         for (int i = 0; i < size; i++) {
            total += (double) ((Number) counts.get(i)).intValue();
            // guards the item count against overflow
            if (++seen < 0) {
               CollectionsKt.throwCountOverflow();
               throw null;
            }
         }

         avgClusterSize = (float) (seen == 0 ? Double.NaN : total / seen);
      } else {
         avgClusterSize = 0.0F;
      }

      float avgStdDev = !stdDevs.isEmpty() ? (float) CollectionsKt.averageOfFloat(stdDevs) : 0.0F;
      return new FloatStats(meanOfMeans, avgClusterSize, avgStdDev);
   }

   /**
    * With minDistance 0.7 the base threshold is about 0.44 for one member and 0.67 for three. A
    * cluster reaching requiredCount blends the base with decay*(mean-stdDev) by a sigmoid of how
    * far its mean is above meanDistance. For example, mean 0.85, deviation 0.05, global 0.8, decay
    * 0.975 and count 3 give z 0.0625, sigmoid 0.516 and adaptive 0.78. The result is min(0.78,
    * 0.484*0.665+0.516*0.78) = 0.724.
    */
   public final float computeThreshold(CacheEntry entry, float meanDistance, int requiredCount) {
      ClusterStats stats = entry.stats;
      // The base rises from 0 toward minDistance as the cluster grows, so small clusters accept
      // items more easily.
      float baseThreshold = this.minDistance * (1.0F - (float) Math.exp(-(float) stats.count));
      if (stats.count < requiredCount) {
         return baseThreshold;
      } else if (!(meanDistance <= 0.0F)) {
         float zScore = (stats.mean - meanDistance) / Math.max(1.0E-6F, meanDistance);
         float sigmoidFactor = 1.0F / ((float) Math.exp(-zScore) + 1.0F);
         float adaptiveThreshold = RangesKt.coerceIn(this.decay, 0.9F, 1.0F) * (stats.mean - stats.stdDev);
         // The result never exceeds the adaptive threshold.
         return Math.min(adaptiveThreshold, (1.0F - sigmoidFactor) * baseThreshold + sigmoidFactor * adaptiveThreshold);
      } else {
         return baseThreshold;
      }
   }

   public final void createEntry(long docId, ByteVector embedding) {
      // Adding nextId, which indexVector advances after each item, keeps keys created within one
      // millisecond distinct; a key a seeded cluster already has moves on to the next free one.
      long originalClusterKey = System.currentTimeMillis() + this.nextId;
      while (this.entries.containsKey(originalClusterKey)) {
         originalClusterKey++;
      }
      // The new cluster's centroid is the item's own vector.
      this.entries.put(originalClusterKey, new CacheEntry(originalClusterKey, embedding, new ClusterStats(1, this.minDistance, 0.0F, null)));
      this.keyToId.put(docId, originalClusterKey);
   }

   /**
    * A missing cluster key makes this a no-op, leaving the document unmapped.
    */
   public final void updateEntry(long docId, ByteVector embedding, long clusterKey) {
      CacheEntry oldCluster = (CacheEntry) this.entries.get(clusterKey);
      if (oldCluster == null) {
         return;
      }

      ClusterStats oldStats = oldCluster.stats;
      int oldCount = oldStats.count;
      Embedding oldCentroid = oldCluster.embedding;
      List added = CollectionsKt.listOf(embedding);
      oldCentroid.getClass();
      // added always holds only the new vector, so totalCount is oldCount + 1.
      int totalCount = added.size() + oldCount;

      float[] addedSum = new float[((Embedding) added.get(0)).dimension()];
      for (Embedding item : (List<Embedding>) added) {
         float[] itemValues = EmbeddingsKt.toFloatArray(item);
         for (int i = 0; i < itemValues.length; i++) {
            addedSum[i] += itemValues[i];
         }
      }

      // running average of the old centroid and the added vectors
      int dimension = oldCentroid.dimension();
      float[] newCentroid = new float[dimension];
      float[] oldValues = EmbeddingsKt.toFloatArray(oldCentroid);
      // Centroid becomes (oldCount*old + new)/(oldCount+1): three members at c plus v give (3c +
      // v)/4, which is then normalised.
      if (oldCount > 0) {
         for (int i = 0; i < dimension; i++) {
            newCentroid[i] = oldCount * oldValues[i];
         }
      }

      for (int i = 0; i < dimension; i++) {
         newCentroid[i] += addedSum[i];
      }

      for (int i = 0; i < dimension; i++) {
         newCentroid[i] /= (float) totalCount;
      }

      boolean wasInt8 = oldCentroid instanceof Int8Data;
      float[] normalizedCentroid = EmbeddingsKt.normalized(newCentroid);
      // An Int8Data centroid is quantised again before conversion back to float, so it keeps int8
      // precision.
      Embedding centroidEmbedding = wasInt8 ? EmbeddingsKt.toInt8(normalizedCentroid) : new ByteVector(normalizedCentroid);
      ByteVector updatedCentroid = EmbeddingsKt.toFloatVector(centroidEmbedding);

      // The new member's similarity to the updated centroid drives the running mean and deviation.
      float distanceToCentroid = EmbeddingsKt.cosineSimilarity(updatedCentroid.values, embedding.values);
      float newMean = oldCount >= 1 ? (oldStats.mean * oldCount + distanceToCentroid) / (oldCount + 1) : distanceToCentroid;
      float newStdDev;
      // This follows Welford's update, giving the sample standard deviation over the new count;
      // below two prior members it stays 0.
      if (oldCount > 1) {
         float variance = (float) (oldCount - 1) * (float) Math.pow(oldStats.stdDev, 2.0);
         newStdDev = (float) Math.sqrt(((distanceToCentroid - newMean) * (distanceToCentroid - oldStats.mean) + variance) / oldCount);
      } else {
         newStdDev = 0.0F;
      }

      oldCluster.embedding = updatedCentroid;
      oldStats.count = totalCount;
      oldStats.mean = newMean;
      oldStats.stdDev = newStdDev;

      // The document is mapped to the cluster only after the cluster has been updated.
      this.keyToId.put(docId, clusterKey);
   }
}
