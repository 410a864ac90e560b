package com.ixretec.squink.phone

import com.ixretec.squink.phone.data.PhotoItem

/** App screens; detail screens carry their params. */
sealed interface Screen {
    data object Home : Screen
    data object Movies : Screen
    data object TvShows : Screen
    data object Jukebox : Screen
    data object Photos : Screen
    /** `title` is passed up-front (carried from the list tap) so the top bar can show it
     *  immediately. */
    data class SeriesDetail(val id: String, val title: String) : Screen
    /**
     * As a data class, two MovieDetail values with the same id are equal. Unlike the other detail
     * screens it carries no title.
     */
    data class MovieDetail(val id: String) : Screen
    data class AlbumDetail(val id: String, val title: String) : Screen
    /** A playlist opened from the jukebox. `name` is carried up-front from the tap so the
     *  top bar can show it immediately (like [AlbumDetail]). */
    data class PlaylistDetail(val id: Long, val name: String) : Screen
    /**
     * Connect and Login are not the root screen of any tab.
     */
    data object Connect : Screen
    data object Login : Screen
    /** Fullscreen photo viewer over [photos] starting at [index]. The list is carried by
     *  value so the viewer can flip across the whole set. */
    data class PhotoViewer(val index: Int, val photos: List<PhotoItem>) : Screen
}
