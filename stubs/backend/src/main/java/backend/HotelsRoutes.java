/*
 * Stand-in part (README, "The backend's local replacement"): placeholder, filled by its module's work.
 */
package backend;

final class HotelsRoutes {

    private HotelsRoutes() {
    }

    static void register(Backend backend) {
    }
}
