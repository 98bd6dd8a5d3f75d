// Stand-in for the EpMedia library (package VideoHandle): progress/result callbacks of EpEditor.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
