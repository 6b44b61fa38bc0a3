package com.mivorio.dev732067.app812096;

public interface PhotoClickListener {

    /**
     * index is the photo's position in the grid, -1 when its cell is no longer bound.
     */
    void onPhotoClick(int index);
}
