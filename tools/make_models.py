#!/usr/bin/python3
"""Writes the stand-in CLIP models and tokenizer files into src/main/res/raw.

No real CLIP weights can be had, so these small models give 512-dimension embeddings whose
directions can be checked by eye: dims 0..11 are colours, dims 32.. are other words, dims
400..447 carry a 4x4 grid of the image's mean colours (so each image also finds itself first).
A colour word and an image mostly of that colour point the same way.

Run with Debian's python3-onnx:  /usr/bin/python3 tools/make_models.py
"""
import json
import os

import numpy as np
import onnx
from onnx import TensorProto, helper, numpy_helper

RAW = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res", "raw")
DIM = 512
MAX_LENGTH = 77

# Colour word -> RGB prototype in [0, 1]; the index is the embedding dim.
COLOURS = [
    ("red", (1.0, 0.0, 0.0)), ("green", (0.0, 0.6, 0.0)), ("blue", (0.0, 0.0, 1.0)),
    ("yellow", (1.0, 1.0, 0.0)), ("black", (0.0, 0.0, 0.0)), ("white", (1.0, 1.0, 1.0)),
    ("orange", (1.0, 0.55, 0.0)), ("purple", (0.5, 0.0, 0.5)), ("pink", (1.0, 0.75, 0.8)),
    ("gray", (0.5, 0.5, 0.5)), ("brown", (0.55, 0.27, 0.07)), ("cyan", (0.0, 1.0, 1.0)),
]
# Words that lean on a colour: word -> (colour, weight).
LEANING = {"grey": ("gray", 1.0), "sky": ("blue", 0.8), "sea": ("blue", 0.8), "grass": ("green", 0.8),
           "leaf": ("green", 0.8), "snow": ("white", 0.8), "night": ("black", 0.8), "sun": ("yellow", 0.8),
           "fire": ("red", 0.6), "banana": ("yellow", 0.8), "tomato": ("red", 0.8), "lemon": ("yellow", 0.8)}
OTHER = ["a", "an", "the", "of", "in", "on", "and", "with", "photo", "picture", "image", "video", "car",
         "cat", "dog", "flower", "tree", "house", "person", "people", "beach", "city", "road", "light",
         "dark", "big", "small", "my", "at"]
MEAN = np.array([0.48145466, 0.4578275, 0.40821073], dtype=np.float32)
STD = np.array([0.26862954, 0.26130258, 0.27577711], dtype=np.float32)


def bpe(word, ranks):
    """CLIP's BPE: the last symbol carries </w>; merge the lowest-ranked pair until none applies."""
    parts = list(word[:-1]) + [word[-1] + "</w>"]
    while len(parts) > 1:
        pairs = [(ranks.get((parts[i], parts[i + 1]), 1 << 30), i) for i in range(len(parts) - 1)]
        rank, i = min(pairs)
        if rank == 1 << 30:
            break
        parts = parts[:i] + [parts[i] + parts[i + 1]] + parts[i + 2:]
    return parts


def tokenizer_files():
    words = [c for c, _ in COLOURS] + list(LEANING) + OTHER
    merges, ranks = [], {}
    for word in words:
        # Append merges (lowest priority) until the word is one token; earlier words keep their path.
        while True:
            parts = bpe(word, ranks)
            if len(parts) == 1:
                break
            ranks[(parts[0], parts[1])] = len(merges)
            merges.append((parts[0], parts[1]))
    vocab = ["!"]  # id 0 doubles as the padding id and has a zero row
    vocab += [chr(c) for c in range(ord("a"), ord("z") + 1)] + [str(d) for d in range(10)]
    vocab += [t + "</w>" for t in vocab[1:]]
    vocab += [a + b for a, b in merges if a + b not in vocab]
    vocab += ["<|startoftext|>", "<|endoftext|>"]
    return words, {t: i for i, t in enumerate(vocab)}, merges


def text_model(words, vocab):
    colour_dim = {c: i for i, (c, _) in enumerate(COLOURS)}
    table = np.zeros((len(vocab), DIM), dtype=np.float32)
    for i, word in enumerate(words):
        row = table[vocab[word + "</w>"]]
        if word in colour_dim:
            row[colour_dim[word]] = 1.0
        else:
            row[32 + i] = 1.0
            if word in LEANING:
                colour, weight = LEANING[word]
                row[colour_dim[colour]] = weight
            if word in OTHER:
                row[32 + i] = 0.3  # filler words weigh little
    # Pieces of unknown words get a small fixed direction each, so any text gives a vector.
    rng = np.random.default_rng(7)
    for token, i in vocab.items():
        if not table[i].any() and token not in ("!", "<|startoftext|>", "<|endoftext|>"):
            table[i, 100:400] = rng.normal(0, 0.02, 300)
    nodes = [
        helper.make_node("Gather", ["table", "input_ids"], ["tokens"], axis=0),
        helper.make_node("ReduceSum", ["tokens", "axes"], ["text_embeds"], keepdims=0),
    ]
    graph = helper.make_graph(
        nodes, "clip_text_stand_in",
        [helper.make_tensor_value_info("input_ids", TensorProto.INT64, [1, MAX_LENGTH])],
        [helper.make_tensor_value_info("text_embeds", TensorProto.FLOAT, [1, DIM])],
        [numpy_helper.from_array(table, "table"), numpy_helper.from_array(np.array([1], dtype=np.int64), "axes")])
    return graph


def image_model():
    protos = np.array([rgb for _, rgb in COLOURS], dtype=np.float32)  # K x 3
    k = len(COLOURS)
    project = np.zeros((k, DIM), dtype=np.float32)
    project[:, :k] = np.eye(k)
    grid = np.zeros((48, DIM), dtype=np.float32)
    grid[:, 400:448] = 0.15 * np.eye(48)
    inits = [
        numpy_helper.from_array(STD.reshape(1, 3, 1, 1), "std"),
        numpy_helper.from_array(MEAN.reshape(1, 3, 1, 1), "mean"),
        numpy_helper.from_array(np.array([1, 3], dtype=np.int64), "shape_rgb"),
        numpy_helper.from_array(np.array([1, 48], dtype=np.int64), "shape_grid"),
        numpy_helper.from_array(-2.0 * protos.T, "protos_t2"),
        numpy_helper.from_array((protos ** 2).sum(1).reshape(1, k), "proto_sq"),
        numpy_helper.from_array(np.array([-12.0], dtype=np.float32), "sharpness"),
        numpy_helper.from_array(project, "project"),
        numpy_helper.from_array(grid, "grid_project"),
        numpy_helper.from_array(np.array([0.5], dtype=np.float32), "half"),
        numpy_helper.from_array(np.array([1], dtype=np.int64), "axes"),
    ]
    nodes = [
        # Undo the app's MEAN/STD normalisation: rgb in [0, 1].
        helper.make_node("Mul", ["pixel_values", "std"], ["scaled"]),
        helper.make_node("Add", ["scaled", "mean"], ["rgb"]),
        helper.make_node("GlobalAveragePool", ["rgb"], ["avg"]),
        helper.make_node("Reshape", ["avg", "shape_rgb"], ["m"]),
        # Squared distance of the mean colour to each prototype: |m|^2 - 2 m.p + |p|^2.
        helper.make_node("Mul", ["m", "m"], ["m_sq"]),
        helper.make_node("ReduceSum", ["m_sq", "axes"], ["m_norm"], keepdims=1),
        helper.make_node("MatMul", ["m", "protos_t2"], ["cross"]),
        helper.make_node("Add", ["cross", "proto_sq"], ["partial"]),
        helper.make_node("Add", ["partial", "m_norm"], ["dist"]),
        helper.make_node("Mul", ["dist", "sharpness"], ["logits"]),
        helper.make_node("Exp", ["logits"], ["scores"]),
        helper.make_node("MatMul", ["scores", "project"], ["colour_embeds"]),
        # A 4x4 grid of mean colours, centred, for image-to-image likeness.
        helper.make_node("AveragePool", ["rgb"], ["cells"], kernel_shape=[56, 56], strides=[56, 56]),
        helper.make_node("Reshape", ["cells", "shape_grid"], ["cells_flat"]),
        helper.make_node("Sub", ["cells_flat", "half"], ["cells_centred"]),
        helper.make_node("MatMul", ["cells_centred", "grid_project"], ["grid_embeds"]),
        helper.make_node("Add", ["colour_embeds", "grid_embeds"], ["image_embeds"]),
    ]
    return helper.make_graph(
        nodes, "clip_image_stand_in",
        [helper.make_tensor_value_info("pixel_values", TensorProto.FLOAT, [1, 3, 224, 224])],
        [helper.make_tensor_value_info("image_embeds", TensorProto.FLOAT, [1, DIM])], inits)


def save(graph, name):
    model = helper.make_model(graph, opset_imports=[helper.make_opsetid("", 13)], producer_name="make_models.py")
    model.ir_version = 8
    onnx.checker.check_model(model)
    onnx.save(model, os.path.join(RAW, name))


def main():
    os.makedirs(RAW, exist_ok=True)
    words, vocab, merges = tokenizer_files()
    for word in words:
        assert bpe(word, {m: i for i, m in enumerate(merges)}) == [word + "</w>"], word
    with open(os.path.join(RAW, "vocab.json"), "w") as out:
        json.dump(vocab, out, separators=(",", ":"))
    with open(os.path.join(RAW, "merges.txt"), "w") as out:
        out.write("#version: 0.2\n" + "".join("%s %s\n" % m for m in merges))
    save(text_model(words, vocab), "clip_text_encoder_quant.onnx")
    save(image_model(), "clip_image_encoder_quant.onnx")


if __name__ == "__main__":
    main()
