/*
 * Binds a movie to onOpenMovie as a no-argument function that passes the movie's id.
 */
package com.ixretec.squink.phone.screens

import com.ixretec.squink.phone.data.MediaItem

internal class OpenMovieAction(
    private val onOpenMovie: (String) -> Unit,
    private val movie: MediaItem
) : () -> Unit {

    override fun invoke() = onOpenMovie(
        movie.id
    )
}
