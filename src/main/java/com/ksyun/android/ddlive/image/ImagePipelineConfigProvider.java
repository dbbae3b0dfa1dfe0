package com.ksyun.android.ddlive.image;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

/**
 * Provides a default common configuration for {@link ImagePipelineConfig}.
 */
public class ImagePipelineConfigProvider {

    /**
     * Cached after the first getConfig call; later calls ignore their context argument.
     */
    private static ImagePipelineConfig config;

    /**
     * Returns a default configuration for Fresco Image pipeline.
     */
    public static ImagePipelineConfig getConfig(Context context) {
        // Not synchronized; concurrent first calls may each build a config.
        if (config == null) {
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
            applyConfig(builder, context);
            config = builder.build();
        }
        return config;
    }

    private static void applyConfig(
            ImagePipelineConfig.Builder builder,
            final Context context) {
        final int MAX_MEMORY_CACHE_SIZE = CacheSizes.cacheSize;
        // Cache and eviction queue may each hold up to CacheSizes.cacheSize bytes, with at most
        // 300 cached entries.
        final MemoryCacheParams memoryCacheParams =
                new MemoryCacheParams(
                        MAX_MEMORY_CACHE_SIZE,                     // Max total size of elements in the cache
                        300,                                     // Max entries in the cache
                        MAX_MEMORY_CACHE_SIZE,                     // Max total size of elements in eviction queue
                        Integer.MAX_VALUE,                         // Max length of eviction queue
                        Integer.MAX_VALUE);
        builder.setBitmapMemoryCacheParamsSupplier(
                new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // The same params object is returned every time, so the limits never
                        // change after startup.
                        return memoryCacheParams;
                    }
                });
        // 100 MB disk cache
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(KsyunLiveClient.sApplicationContext)
                .setBaseDirectoryPath(context.getApplicationContext ().getCacheDir ())
                .setBaseDirectoryName("imagepipeline_cache")
                .setMaxCacheSize(104857600L)
                .build();
        // 104857600 bytes is 100 × 1024 × 1024, stored under the app cache dir in
        // imagepipeline_cache.
        builder.setMainDiskCacheConfig(mainDiskCacheConfig);

    }
}
