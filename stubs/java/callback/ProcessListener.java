// Stand-in for the video-processing library's outcome callback (callback.ProcessListener): called from its worker thread.
package callback;

public interface ProcessListener {

    void onFailure();

    /** Share of the work done, 0 to 1. */
    void onProgress(float progress);

    void onSuccess();
}
