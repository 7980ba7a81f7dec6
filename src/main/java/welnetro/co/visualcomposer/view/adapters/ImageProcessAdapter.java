/*
 * Builds a strip of effect previews for one temporary image file and applies the chosen effect to
 * the composer's main image when a preview is tapped. onBindViewHolder loads the file at
 * AppConstants.SELECTED_TEMP_FILE_PATH into each row through Picasso and picks the effect from the
 * row's position alone: 0 plain, 1 and 2 contrast, 3 blur, 4 grayscale, 5 grayscale plus blur, and
 * 6 to 8 plain with an orange, green or blue overlay. The ViewHolder's click handler repeats the
 * same position-to-effect table. It targets the static photoView, progressImage and reltvSepia
 * fields of VisualComposerFragment instead, so both tables must stay in step and the fragment's
 * views must exist before any tap.
 */
package welnetro.co.visualcomposer.view.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.GrayscaleTransformation;
import jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.visualcomposer.model.ImageProcessorBean;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

/**
 * The row count comes from the items list, but the ImageProcessorBean entries themselves are never
 * read here; each row's look depends only on its adapter position.
 */
public class ImageProcessAdapter extends RecyclerView.Adapter<ImageProcessAdapter.ViewHolder> {

    /**
     * Used for every Picasso request and passed to the contrast and blur transformations, which
     * need a Context.
     */
    private Context context;
    private List<ImageProcessorBean> items;

    /**
     * Keeps a reference to the caller's list, so a change in its size only shows after the caller
     * notifies the adapter.
     */
    public ImageProcessAdapter(Context context, List<ImageProcessorBean> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row takes its layout
        // parameters from the parent while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_image_processor, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        // The spinner is shown first and hidden by the Picasso callback on success or error; for a
        // position above 8 no branch runs, so it stays visible and no image is loaded.
        viewHolder.progressImg.setVisibility(View.VISIBLE);
        // Every row reads the same file and differs only in transformation or overlay, so each
        // bind decodes the file again.
        Uri imageUri = Uri.fromFile(new File(AppConstants.SELECTED_TEMP_FILE_PATH));

        // Uses getAdapterPosition rather than the i parameter; the if-else chain picks exactly one
        // effect per position from 0 to 8.
        if (viewHolder.getAdapterPosition() == 0) {
            // Hides the overlay that a recycled holder may still show from positions 6 to 8, where
            // it is made visible.
            viewHolder.reltvSepia.setVisibility(View.GONE);
            // MemoryPolicy.NO_CACHE skips Picasso's memory cache lookup, so a file rewritten at
            // the same path is decoded afresh instead of being served from an earlier bitmap for
            // the same URI.
            Picasso.with(context).load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.imgColor, new Callback() {
                // Both outcomes hide the spinner, so a failed load does not leave it spinning over
                // an empty image.
                @Override
                public void onSuccess() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }
            });

        } else if (viewHolder.getAdapterPosition() == 1) {
            viewHolder.reltvSepia.setVisibility(View.GONE);
            // Contrast factor 0.5 through the GPU contrast filter; position 2 uses the same filter
            // at 0.2.
            Picasso.with(context).load(imageUri)
                    .transform(new ContrastFilterTransformation(context, 0.5f))
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.imgColor, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }
            });

        } else if (viewHolder.getAdapterPosition() == 2) {
            viewHolder.reltvSepia.setVisibility(View.GONE);
            Picasso.with(context).load(imageUri)
                    .transform(new ContrastFilterTransformation(context, 0.2f))
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.imgColor, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }
            });

        } else if (viewHolder.getAdapterPosition() == 3) {
            viewHolder.reltvSepia.setVisibility(View.GONE);
            // Blur with radius 15; position 5 reuses the same radius after converting to
            // grayscale.
            Picasso.with(context).load(imageUri)
                    .transform(new BlurTransformation(context, 15))
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.imgColor, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }
            });

        } else if (viewHolder.getAdapterPosition() == 4) {
            viewHolder.reltvSepia.setVisibility(View.GONE);
            // Grayscale alone; position 5 adds blur on top of this.
            Picasso.with(context).load(imageUri)
                    .transform(new GrayscaleTransformation())
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.imgColor, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }
            });

        } else if (viewHolder.getAdapterPosition() == 5) {
            viewHolder.reltvSepia.setVisibility(View.GONE);
            // Picasso applies transformations in the order they are added, so the image is turned
            // gray first and the gray result is then blurred with radius 15.
            Picasso.with(context).load(imageUri)
                    .transform(new GrayscaleTransformation())
                    .transform(new BlurTransformation(context, 15))
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.imgColor, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }
            });

        } else if (viewHolder.getAdapterPosition() == 6) {
            // No transformation here; the tint comes from the reltvSepia overlay, which this
            // branch does not hide first and shows only after a successful load.
            Picasso.with(context).load(imageUri)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.imgColor, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                    // Made visible only in onSuccess, so if the load fails the overlay keeps
                    // whatever visibility the recycled holder already had.
                    viewHolder.reltvSepia.setVisibility(View.VISIBLE);
                    // The overlay's background color resource selects the tint: orange here, green
                    // at position 7, blue at position 8.
                    viewHolder.reltvSepia.setBackgroundResource(R.color.sepia_orange);
                }

                @Override
                public void onError() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }
            });

        } else if (viewHolder.getAdapterPosition() == 7) {
            Picasso.with(context).load(imageUri)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.imgColor, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                    viewHolder.reltvSepia.setVisibility(View.VISIBLE);
                    viewHolder.reltvSepia.setBackgroundResource(R.color.sepia_green);
                }

                @Override
                public void onError() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }
            });

        } else if (viewHolder.getAdapterPosition() == 8) {
            Picasso.with(context).load(imageUri)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.imgColor, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                    viewHolder.reltvSepia.setVisibility(View.VISIBLE);
                    viewHolder.reltvSepia.setBackgroundResource(R.color.sepia_blue);
                }

                @Override
                public void onError() {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Because binding looks only at position, the list needs at least nine entries for every
        // effect to appear, and any entry past the ninth binds to no effect.
        return items.size();
    }


    /**
     * Declared as an inner class so that onClick can reach the adapter's context for Picasso and
     * the transformations.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imgColor;
        MaterialProgressBar progressImg;
        RelativeLayout reltvSepia;

        public ViewHolder(View view) {
            super(view);

            this.imgColor = view.findViewById(R.id.imgColor);
            this.progressImg = view.findViewById(R.id.progressImg);
            this.reltvSepia = view.findViewById(R.id.reltvSepia);
            // Only the image view receives taps, not the whole row.
            imgColor.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Rebuilds the same file URI as the bind step, so the main view always shows the
            // current temp file with the chosen effect.
            Uri imageUri = Uri.fromFile(new File(AppConstants.SELECTED_TEMP_FILE_PATH));
            // Shows the fragment's shared spinner; the callback in each branch hides it again.
            VisualComposerFragment.progressImage.setVisibility(View.VISIBLE);
            // NO_POSITION means the holder no longer maps to an adapter row, so no effect is
            // applied.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (getAdapterPosition() == 0) {
                    // Clears any tint left by an earlier tap on positions 6 to 8 before loading
                    // the untinted image.
                    VisualComposerFragment.reltvSepia.setVisibility(View.GONE);
                    // Loads into the fragment's static photoView and replaces whatever image or
                    // effect it showed before; the cache bypass again makes Picasso read the
                    // current file.
                    Picasso.with(context).load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(VisualComposerFragment.photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }
                    });

                } else if (getAdapterPosition() == 1) {
                    VisualComposerFragment.reltvSepia.setVisibility(View.GONE);
                    // Same contrast factor as row 1 in the bind step, so the large image matches
                    // its preview.
                    Picasso.with(context).load(imageUri)
                            .transform(new ContrastFilterTransformation(context, 0.5f))
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(VisualComposerFragment.photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }
                    });

                } else if (getAdapterPosition() == 2) {
                    VisualComposerFragment.reltvSepia.setVisibility(View.GONE);
                    // Contrast 0.2, matching the preview at position 2.
                    Picasso.with(context).load(imageUri)
                            .transform(new ContrastFilterTransformation(context, 0.2f))
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(VisualComposerFragment.photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }
                    });

                } else if (getAdapterPosition() == 3) {
                    VisualComposerFragment.reltvSepia.setVisibility(View.GONE);
                    // Blur radius 15, matching the preview at position 3.
                    Picasso.with(context).load(imageUri)
                            .transform(new BlurTransformation(context, 15))
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(VisualComposerFragment.photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }
                    });

                } else if (getAdapterPosition() == 4) {
                    VisualComposerFragment.reltvSepia.setVisibility(View.GONE);
                    Picasso.with(context).load(imageUri)
                            .transform(new GrayscaleTransformation())
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(VisualComposerFragment.photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }
                    });

                } else if (getAdapterPosition() == 5) {
                    VisualComposerFragment.reltvSepia.setVisibility(View.GONE);
                    // Gray first, then blurred, in the same order as the preview at position 5.
                    Picasso.with(context).load(imageUri)
                            .transform(new GrayscaleTransformation())
                            .transform(new BlurTransformation(context, 15))
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(VisualComposerFragment.photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }
                    });

                } else if (getAdapterPosition() == 6) {
                    // Positions 6 to 8 load the plain image and then tint it by showing the
                    // fragment's overlay with the matching color, only on success.
                    Picasso.with(context).load(imageUri)
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(VisualComposerFragment.photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                            VisualComposerFragment.reltvSepia.setVisibility(View.VISIBLE);
                            VisualComposerFragment.reltvSepia.setBackgroundResource(R.color.sepia_orange);
                        }

                        @Override
                        public void onError() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }
                    });

                } else if (getAdapterPosition() == 7) {
                    Picasso.with(context).load(imageUri)
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(VisualComposerFragment.photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                            VisualComposerFragment.reltvSepia.setVisibility(View.VISIBLE);
                            VisualComposerFragment.reltvSepia.setBackgroundResource(R.color.sepia_green);
                        }

                        @Override
                        public void onError() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }
                    });

                } else if (getAdapterPosition() == 8) {
                    Picasso.with(context).load(imageUri)
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(VisualComposerFragment.photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                            VisualComposerFragment.reltvSepia.setVisibility(View.VISIBLE);
                            VisualComposerFragment.reltvSepia.setBackgroundResource(R.color.sepia_blue);
                        }

                        @Override
                        public void onError() {
                            VisualComposerFragment.progressImage.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }
}
