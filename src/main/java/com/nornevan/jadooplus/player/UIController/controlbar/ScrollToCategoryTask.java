/*
 * Scrolls the owner's category list to selectedCategoryIndex; CategoryChannelBar posts it with a
 * delay after opening the list.
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

class ScrollToCategoryTask implements Runnable{

    final CategoryChannelBar owner;

    ScrollToCategoryTask(CategoryChannelBar owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.categoryList.scrollToPosition(owner.selectedCategoryIndex);
    }
}
