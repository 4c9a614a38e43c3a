Placeholder for the hair model: the trained model is not available; the TensorFlow stand-in in stubs/ does not read this file.
