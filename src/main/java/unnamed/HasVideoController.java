package unnamed;

/**
 * Provides a single method to return a video controller.
 *
 */
public interface HasVideoController {
    /**
     * Retrieve the video controller from the object implementing this interface.
     *
     * @return the video controller instance.
     */
    VideoControl getVideoController();
}
