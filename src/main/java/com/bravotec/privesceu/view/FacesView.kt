/*
 * Shows a horizontal row of round face thumbnails for a play item, and each one steps through that
 * face's time marks and passes the chosen time to the caller. FacesScreen gets the face list from
 * a FacesModel built for the item's LiveID, and FacesView lays the faces out in a LazyRow. Each
 * FaceButton loads its own time marks from a separate TimeMarksViewModel and remembers its click
 * position across recompositions.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bravotec.privesceu.models.FaceItem
import com.bravotec.privesceu.models.FacesModel
import com.bravotec.privesceu.models.FacesModelFactory
import com.bravotec.privesceu.models.PlayItem
import com.bravotec.privesceu.models.TimeMarksViewModel
import com.bravotec.privesceu.models.TimeMarksViewModelFactory
import com.google.accompanist.coil.rememberCoilPainter

@Composable
fun FacesScreen(item: PlayItem, modifier: Modifier = Modifier, onClicked: (time: Int) -> Unit) {
    val facesModel = viewModel<FacesModel>(factory = FacesModelFactory(item.LiveID))
    // Requires the LiveData to hold a value already, because the initial value is read with !!,
    // which throws on null.
    val items by facesModel.items.observeAsState(facesModel.items.value!!)
    // With an empty face list nothing is drawn, not even an empty row.
    if(items.size > 0)
        FacesView(items, modifier, onClicked)
}

@Composable
fun FacesView(faces: List<FaceItem>, modifier: Modifier = Modifier, onClicked: (time: Int) -> Unit) {
    LazyRow(modifier = modifier.fillMaxWidth()) {
        itemsIndexed(items = faces) {
                index: Int, face: FaceItem ->
            FaceButton(face, onClicked)
        }
    }
}

@Composable
fun FaceButton(face: FaceItem, onClicked: (time: Int) -> Unit) {
    // The key built from personid and videoid gives each face and video pair its own view model.
    // Without it, every button in the same owner would get one shared instance.
    val timemarksModel = viewModel<TimeMarksViewModel>(key = face.personid + face.videoid, factory = TimeMarksViewModelFactory(face.personid, face.videoid))
    val timemarks by timemarksModel.items.observeAsState(timemarksModel.items.value!!)
    // Index of the next time mark to report. It starts at 0 and is kept only while this button
    // stays in the composition.
    var positionCurrentTimeMark by remember { mutableStateOf(0) }
    // Each click jumps to the next time mark of this face, wrapping around at the end
    IconButton(onClick = {
        if( timemarks.isEmpty())
            return@IconButton
        if(timemarks.size > 0 && positionCurrentTimeMark < timemarks.size) {
            // With three marks, clicks report marks 0, 1, 2, then 0 again, because the index wraps
            // after it is advanced.
            val timeMark = timemarks[positionCurrentTimeMark]
            System.out.print("Index: " + positionCurrentTimeMark + " Time: " + timeMark.time)
            onClicked(timeMark.time)
        }
        positionCurrentTimeMark++
        if(positionCurrentTimeMark >= timemarks.size)
            positionCurrentTimeMark = 0
        },
        modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)) {
        // The thumbnail URL is built from videoid and imageid, and the image is cropped to fill a
        // 64 dp circle.
        Image(
            painter = rememberCoilPainter("https://media-cdn.example/faces/" + face.videoid + "/" + face.imageid + ".jpg", fadeIn = true),
            contentDescription = "Face",
            modifier = Modifier
                .width(64.dp)
                .height(64.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}
