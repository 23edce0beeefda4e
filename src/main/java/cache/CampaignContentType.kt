package cache

/** How a campaign carries its content: in the campaign list (STATIC) or fetched by id when shown (ON_DEMAND). */
enum class CampaignContentType {
    STATIC,
    ON_DEMAND,
}
