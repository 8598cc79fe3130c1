/*
 * Builds relative request paths for the community backend, one function per endpoint. Paging,
 * filter and id values are put into the query string or path exactly as passed, with no URL
 * encoding here. Functions with no parameters return fixed paths, so any data those requests need
 * is not carried in the path.
 */
package com.zenmetec.motorhome.community.api

object CommunityApi {
    fun getHotRule(): String = "/community/web/moment/hot/rule/findOne"
    /**
     * page and size are not checked, so zero or negative values reach the server as given.
     */
    fun getHotTravelNotes(page: Int, size: Int): String = "/community/web/moments/findHotMoments?page=$page&size=$size"
    fun getConcernTravelNotes(page: Int, size: Int): String = "/community/web/moments/findByAttention?page=$page&size=$size"
    /**
     * When city is the literal 全部, the city parameter is dropped and only province filters. For
     * example, (0, 10, "P", "C") gives "...list?page=0&size=10&province=P&city=C", while (0, 10,
     * "P", "全部") stops after province=P.
     */
    fun getCityTravelNotes(page: Int, size: Int, province: String, city: String): String {
        val api = "/community/web/moments/actions/list?page=$page&size=$size&province=$province"
        return if (city != "全部") "$api&city=$city" else api
    }
    fun getLikeTravelNotes(page: Int, size: Int, username: String): String = "/community/web/moments/actions/queryByLikeIt?page=$page&size=$size&username=$username"
    fun getCollectTravelNotes(page: Int, size: Int, username: String): String = "/community/web/moments/actions/queryByFavorite?page=$page&size=$size&username=$username"
    /**
     * A null longitude or latitude is interpolated as the text "null", as in "&longitude=null".
     */
    fun getNearbyTravelNotes(page: Int, size: Int, geoLevel: Int, longitude: Double?, latitude: Double?): String {
        return "/community/web/moments/actions/nearby?page=$page&size=$size&geoLevel=$geoLevel&longitude=$longitude&latitude=$latitude"
    }
    /**
     * A state of 0 leaves the state parameter out. Any other value is appended, so state 2 adds
     * "&state=2".
     */
    fun getPublishedTravelNotes(page: Int, size: Int, username: String, state: Int): String {
        val api = "/community/web/moments/actions/queryByUsername?page=$page&size=$size&username=$username"
        return if (state != 0) "$api&state=$state" else api

    }
    fun getComments(page: Int, size: Int, ownerId: String): String = "/community/web/social/comment/findComments?page=$page&size=$size&ownerId=$ownerId"
    fun like(): String = "/community/web/social/likeit/save"
    fun unlike(ownerId: String): String = "/community/web/social/likeit/delete?ownerId=$ownerId"
    fun collect(ownerId: String): String = "/community/web/social/favorite/save?ownerId=$ownerId"
    fun uncollect(ownerId: String): String = "/community/web/social/favorite/delete?ownerId=$ownerId"
    fun createComment(): String = "/community/web/social/comment/save"
    fun deleteComment(): String = "/community/web/social/comment/delete"
    fun getFans(page: Int, size: Int, username: String): String = "/community/web/social/attention/findAttentionFans?page=$page&size=$size&username=$username"
    fun getFollowers(page: Int, size: Int, username: String): String = "/community/web/social/attention/findAttentions?page=$page&size=$size&username=$username"
    /**
     * concernSb and deleteConcernSb differ only in save versus delete and both put toUsername in
     * the query.
     */
    fun deleteConcernSb(toUsername: String): String = "/community/web/social/attention/delete?toUsername=$toUsername"
    fun concernSb(toUsername: String): String = "/community/web/social/attention/save?toUsername=$toUsername"
    fun getGeoList(): String = "/community/web/geo-code-table/find"
    fun publishTravelNote(): String = "/community/web/moments"
    fun getMsgComments(page: Int, size: Int): String = "/community/web/moments/findCommentsByUsername?page=$page&size=$size"
    fun getMsgLikes(page: Int, size: Int): String = "/community/web/moments/findLikeItsByUsername?page=$page&size=$size"
    fun getRoutes(page: Int, size: Int): String = "/community/web/route/plan/find?page=$page&size=$size"
    fun deleteRoute(): String = "/community/web/route/plan/delete"
    /**
     * The id becomes a path segment rather than a query value, so an id containing "/" changes the
     * path.
     */
    fun deleteTravel(id: String): String = "/community/web/moments/$id"
    fun saveRoute(): String = "/community/web/route/plan/saveByMomentIds"
    fun getTravelSum(username: String): String {
        return "/community/web/social/findMomentAttentionFansNumberAndUserInfo?username=${username}"
    }
}
